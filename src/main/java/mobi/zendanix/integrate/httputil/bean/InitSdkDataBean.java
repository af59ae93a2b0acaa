/*
 * Holds a JSON reply shaped as code, message and a data object, with one nested static class per
 * JSON sub-object so Gson can build the whole tree by reflection. Gson reads and writes the fields
 * themselves, not the getters or setters, so each JSON key must equal the field name exactly
 * unless @SerializedName gives another key. A key missing from the JSON leaves its field at the
 * Java default: null for objects and lists, 0 for numbers, false for booleans. Keys with no
 * matching field are ignored. The top-level code and message match the two keys that
 * BaseApi.request checks before it decodes a reply.
 */
package mobi.zendanix.integrate.httputil.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Top-level envelope. If the reply has no data key, or data is JSON null, getData() returns null,
 * so readers of nested values must check each level.
 */
public class InitSdkDataBean {

    private int code;
    private String message;
    /**
     * Gson creates a DataEntity only when the data key holds a JSON object.
     */
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Payload of the data key. Gson fills private fields behind accessors and public fields
     * without them in the same way.
     */
    public static class DataEntity {

        /**
         * SimulatorConfig, Limit and ServerOpenNotice are public fields with no accessors and are
         * read directly, as in entity.limit. Each is null when the reply omits it.
         */
        public SimulatorConfig simulator_config;
        public Limit limit;
        public ServerOpenNotice server_open_notice;
        /**
         * Gson's String adapter also accepts JSON numbers and booleans, so a numeric company_id
         * such as 123 arrives as the text "123".
         */
        private String company_id;
        private String device_code;
        private PackConfig pack_config;
        /**
         * An int field accepts a JSON number or a quoted numeric string such as "1". A JSON null
         * leaves it at 0, while a non-numeric string makes Gson throw.
         */
        private int adjust_init_report_switch;
        /**
         * A missing service_data key leaves this null rather than an empty ServiceDataEntity.
         */
        private ServiceDataEntity service_data;
        private Psw psw;
        /**
         * Gson reads each array entry using the declared element type String. A missing key gives
         * null, not an empty list.
         */
        private List<String> psw_ord;
        private ChannelConfigEntity channel_config;
        private PayCodeDataEntity pay_code_data;
        /**
         * Gson reads JSON true or false here, or a string through Boolean.parseBoolean, so "true"
         * gives true and any other string gives false. A bare number such as 1 is rejected with an
         * exception rather than read as true.
         */
        private boolean j_avail;
        /**
         * Must be a whole number: a JSON value such as 1.5 can't be read into an int and makes the
         * whole parse fail.
         */
        private int heart_interval;
        private StatisticDataEntity statistic_data;

        public String getCompany_id() {
            return company_id;
        }

        public String getDevice_code() {
            return device_code;
        }

        public PackConfig getPack_config() {
            return pack_config;
        }

        public int getAdjust_init_report_switch() {
            return adjust_init_report_switch;
        }

        public ServiceDataEntity getService_data() {
            return service_data;
        }

        public Psw getPsw() {
            return psw;
        }

        public List<String> getPsw_ord() {
            // Returns the stored list itself, so any change a caller makes to it is seen by every
            // other reader of this entity.
            return psw_ord;
        }

        public ChannelConfigEntity getChannel_config() {
            return channel_config;
        }

        public PayCodeDataEntity getPay_code_data() {
            return pay_code_data;
        }

        public boolean isJ_avail() {
            return j_avail;
        }

        public int getHeart_interval() {
            return heart_interval;
        }

        public StatisticDataEntity getStatistic_data() {
            return statistic_data;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public void setDevice_code(String device_code) {
            this.device_code = device_code;
        }

        public void setPack_config(PackConfig pack_config) {
            this.pack_config = pack_config;
        }

        public void setAdjust_init_report_switch(int adjust_init_report_switch) {
            this.adjust_init_report_switch = adjust_init_report_switch;
        }

        public void setService_data(ServiceDataEntity service_data) {
            this.service_data = service_data;
        }

        public void setPsw(Psw psw) {
            this.psw = psw;
        }

        public void setPsw_ord(List<String> psw_ord) {
            this.psw_ord = psw_ord;
        }

        public void setChannel_config(ChannelConfigEntity channel_config) {
            this.channel_config = channel_config;
        }

        public void setPay_code_data(PayCodeDataEntity pay_code_data) {
            this.pay_code_data = pay_code_data;
        }

        public void setJ_avail(boolean j_avail) {
            this.j_avail = j_avail;
        }

        public void setHeart_interval(int heart_interval) {
            this.heart_interval = heart_interval;
        }

        public void setStatistic_data(StatisticDataEntity statistic_data) {
            this.statistic_data = statistic_data;
        }

        /**
         * Three strings read from the pack_config object. A missing pack_config leaves
         * getPack_config() null rather than returning an empty instance.
         */
        public static class PackConfig {

            private String advert_app_id;
            private String advert_app_key;
            private String advert_advert_id;

            public String getAdvert_app_id() {
                return advert_app_id;
            }

            public String getAdvert_app_key() {
                return advert_app_key;
            }

            public String getAdvert_advert_id() {
                return advert_advert_id;
            }

            public void setAdvert_app_id(String advert_app_id) {
                this.advert_app_id = advert_app_id;
            }

            public void setAdvert_app_key(String advert_app_key) {
                this.advert_app_key = advert_app_key;
            }

            public void setAdvert_advert_id(String advert_advert_id) {
                this.advert_advert_id = advert_advert_id;
            }
        }

        /**
         * Wraps the single string under service_data. The field name is also the JSON key, case
         * included.
         */
        public static class ServiceDataEntity {

            private String facebookID;

            public String getFacebookID() {
                return facebookID;
            }

            public void setFacebookID(String facebookID) {
                this.facebookID = facebookID;
            }
        }

        /**
         * Five int fields whose JSON keys are exactly their names. A key that is absent stays 0,
         * so a real 0 can't be told apart from a missing key.
         */
        public static class Psw {

            private int k11;
            private int k6;
            private int k21;
            private int k8;
            private int k19;

            public int getK11() {
                return k11;
            }

            public int getK6() {
                return k6;
            }

            public int getK21() {
                return k21;
            }

            public int getK8() {
                return k8;
            }

            public int getK19() {
                return k19;
            }

            public void setK11(int k11) {
                this.k11 = k11;
            }

            public void setK6(int k6) {
                this.k6 = k6;
            }

            public void setK21(int k21) {
                this.k21 = k21;
            }

            public void setK8(int k8) {
                this.k8 = k8;
            }

            public void setK19(int k19) {
                this.k19 = k19;
            }
        }

        /**
         * The largest block, read from channel_config: mostly strings, plus a few ints, lists, a
         * map and one nested object, all private behind accessors.
         */
        public static class ChannelConfigEntity {

            private String app_token;
            /**
             * These keys start with uppercase letters and must match the JSON in that exact case,
             * because Gson's default naming uses the field name as written.
             */
            private String ADJGoumai_eventToken;
            private String ADJLogin_eventToken;
            private String ADJLoad_eventToken;
            private String ADJLoginClick_eventToken;
            private String ADJLoginClickOther_eventToken;
            private int show_faq_type;
            private String shield_ball_position;
            private String shield_ball_height;
            private String shield_ball;
            /**
             * Each list keeps the array's order. Gson builds them as ArrayList instances, so
             * callers receive a mutable list.
             */
            private List<String> control_buttons;
            private List<String> other_login_buttons;
            private String privacy_popup;
            private int use_popup;
            /**
             * Elements are read as Integer, so an array such as [1, 3] yields boxed values. A JSON
             * null inside the array becomes a null element.
             */
            private List<Integer> control_login_type;
            private String tradplus_app_id;
            private String tradplus_adid;
            /**
             * Read from a JSON object whose keys become the map keys. Number values become their
             * text, and a nested object used as a value makes the parse fail.
             */
            private Map<String, String> new_tradplus_adid;
            /**
             * A third level of nesting. getService_popup() is null when channel_config has no
             * service_popup object.
             */
            private ServicePopup service_popup;
            private String adjust_event_third_login_click_token;
            private String adjust_event_other_login_click_token;
            private String adjust_event_login_success_token;
            private String adjust_event_init_success_token;
            private String my_center_inner_url;
            private int tradplus_user_policy;

            public String getApp_token() {
                return app_token;
            }

            public String getADJGoumai_eventToken() {
                return ADJGoumai_eventToken;
            }

            public String getADJLogin_eventToken() {
                return ADJLogin_eventToken;
            }

            public String getADJLoad_eventToken() {
                return ADJLoad_eventToken;
            }

            public String getADJLoginClick_eventToken() {
                return ADJLoginClick_eventToken;
            }

            public String getADJLoginClickOther_eventToken() {
                return ADJLoginClickOther_eventToken;
            }

            public String getShield_ball_position() {
                return shield_ball_position;
            }

            public String getShield_ball_height() {
                return shield_ball_height;
            }

            public void setApp_token(String app_token) {
                this.app_token = app_token;
            }

            public void setADJGoumai_eventToken(String ADJGoumai_eventToken) {
                this.ADJGoumai_eventToken = ADJGoumai_eventToken;
            }

            public void setADJLogin_eventToken(String ADJLogin_eventToken) {
                this.ADJLogin_eventToken = ADJLogin_eventToken;
            }

            public void setADJLoad_eventToken(String ADJLoad_eventToken) {
                this.ADJLoad_eventToken = ADJLoad_eventToken;
            }

            public void setADJLoginClick_eventToken(String ADJLoginClick_eventToken) {
                this.ADJLoginClick_eventToken = ADJLoginClick_eventToken;
            }

            public void setADJLoginClickOther_eventToken(String ADJLoginClickOther_eventToken) {
                this.ADJLoginClickOther_eventToken = ADJLoginClickOther_eventToken;
            }

            public void setShield_ball_position(String shield_ball_position) {
                this.shield_ball_position = shield_ball_position;
            }

            public void setShield_ball_height(String shield_ball_height) {
                this.shield_ball_height = shield_ball_height;
            }

            /**
             * Reads the same show_faq_type field as getShow_faq_type below, so the two always
             * return the same value.
             */
            public int getShowFaqType() {
                return this.show_faq_type;
            }

            public int getShow_faq_type() {
                return show_faq_type;
            }

            public void setShow_faq_type(int show_faq_type) {
                this.show_faq_type = show_faq_type;
            }

            public String getShield_ball() {
                return shield_ball;
            }

            public void setShield_ball(String shield_ball) {
                this.shield_ball = shield_ball;
            }

            public List<String> getControl_buttons() {
                return control_buttons;
            }

            public void setControl_buttons(List<String> control_buttons) {
                this.control_buttons = control_buttons;
            }

            public List<String> getOther_login_buttons() {
                return other_login_buttons;
            }

            public void setOther_login_buttons(List<String> other_login_buttons) {
                this.other_login_buttons = other_login_buttons;
            }

            public String getPrivacy_popup() {
                return privacy_popup;
            }

            public void setPrivacy_popup(String privacy_popup) {
                this.privacy_popup = privacy_popup;
            }

            public int getUse_popup() {
                return use_popup;
            }

            public void setUse_popup(int use_popup) {
                this.use_popup = use_popup;
            }

            public List<Integer> getControl_login_type() {
                return control_login_type;
            }

            public void setControl_login_type(List<Integer> control_login_type) {
                this.control_login_type = control_login_type;
            }

            public String getTradplus_app_id() {
                return tradplus_app_id;
            }

            public void setTradplus_app_id(String tradplus_app_id) {
                this.tradplus_app_id = tradplus_app_id;
            }

            public String getTradplus_adid() {
                return tradplus_adid;
            }

            public void setTradplus_adid(String tradplus_adid) {
                this.tradplus_adid = tradplus_adid;
            }

            public ServicePopup getService_popup() {
                return service_popup;
            }

            public void setService_popup(ServicePopup service_popup) {
                this.service_popup = service_popup;
            }

            public String getAdjust_event_third_login_click_token() {
                return adjust_event_third_login_click_token;
            }

            public void setAdjust_event_third_login_click_token(String adjust_event_third_login_click_token) {
                this.adjust_event_third_login_click_token = adjust_event_third_login_click_token;
            }

            public String getAdjust_event_other_login_click_token() {
                return adjust_event_other_login_click_token;
            }

            public void setAdjust_event_other_login_click_token(String adjust_event_other_login_click_token) {
                this.adjust_event_other_login_click_token = adjust_event_other_login_click_token;
            }

            public String getAdjust_event_login_success_token() {
                return adjust_event_login_success_token;
            }

            public void setAdjust_event_login_success_token(String adjust_event_login_success_token) {
                this.adjust_event_login_success_token = adjust_event_login_success_token;
            }

            public String getAdjust_event_init_success_token() {
                return adjust_event_init_success_token;
            }

            public void setAdjust_event_init_success_token(String adjust_event_init_success_token) {
                this.adjust_event_init_success_token = adjust_event_init_success_token;
            }

            public String getMy_center_inner_url() {
                return my_center_inner_url;
            }

            public void setMy_center_inner_url(String my_center_inner_url) {
                this.my_center_inner_url = my_center_inner_url;
            }

            public int getTradplus_user_policy() {
                return tradplus_user_policy;
            }

            public void setTradplus_user_policy(int tradplus_user_policy) {
                this.tradplus_user_policy = tradplus_user_policy;
            }

            public Map<String, String> getNew_tradplus_adid() {
                return new_tradplus_adid ;
            }

            public void setNew_tradplus_adid(Map<String, String> new_tradplus_adid) {
                this.new_tradplus_adid  = new_tradplus_adid ;
            }

            /**
             * Builds a one-line summary from app_token, four of the event-token strings, the two
             * shield_ball values, privacy_popup and other_login_buttons. The list prints in its
             * own bracketed form, such as [a, b].
             */
            @Override
            public String toString() {
                return "ChannelConfigEntity{" +
                        "app_token='" + app_token + '\'' +
                        ", ADJGoumai_eventToken='" + ADJGoumai_eventToken + '\'' +
                        ", ADJLogin_eventToken='" + ADJLogin_eventToken + '\'' +
                        ", ADJLoad_eventToken='" + ADJLoad_eventToken + '\'' +
                        ", ADJLoginClick_eventToken='" + ADJLoginClick_eventToken + '\'' +
                        ", shield_ball_position='" + shield_ball_position + '\'' +
                        ", shield_ball_height='" + shield_ball_height + '\'' +
                        ", privacy_popup='" + privacy_popup + '\'' +
                        ", other_login_buttons=" + other_login_buttons +
                        '}';
            }

            /**
             * Nested under service_popup; the type field uses its own name as the JSON key.
             */
            public static class ServicePopup {
                public String type;

                /**
                 * The JSON key is lang, not langList. Without this annotation Gson would look for
                 * a langList key and leave the list null.
                 */
                @SerializedName("lang")
                public List<String> langList;
            }
        }

        /**
         * Eight string lists read independently from pay_code_data. Nothing here ties their sizes
         * together, so code that pairs entries across lists by index must check each size.
         */
        public static class PayCodeDataEntity {
            private List<String> ios;
            private List<String> google;
            private List<String> payssion;
            private List<String> ios_ill;
            private List<String> google_ill;
            private List<String> ios_description;
            private List<String> google_description;
            private List<String> payssion_description;

            public List<String> getIos() {
                return ios;
            }

            public List<String> getGoogle() {
                return google;
            }

            public List<String> getIos_ill() {
                return ios_ill;
            }

            public List<String> getGoogle_ill() {
                return google_ill;
            }

            public List<String> getIos_description() {
                return ios_description;
            }

            public List<String> getGoogle_description() {
                return google_description;
            }

            public List<String> getPayssion_description() {
                return payssion_description;
            }

            public void setIos(List<String> ios) {
                this.ios = ios;
            }

            public void setGoogle(List<String> google) {
                this.google = google;
            }

            public void setIos_ill(List<String> ios_ill) {
                this.ios_ill = ios_ill;
            }

            public void setGoogle_ill(List<String> google_ill) {
                this.google_ill = google_ill;
            }

            public void setIos_description(List<String> ios_description) {
                this.ios_description = ios_description;
            }

            public void setGoogle_description(List<String> google_description) {
                this.google_description = google_description;
            }

            public void setPayssion_description(List<String> payssion_description) {
                this.payssion_description = payssion_description;
            }

            public List<String> getPayssion() {
                return payssion;
            }

            public void setPayssion(List<String> payssion) {
                this.payssion = payssion;
            }
        }

        /**
         * These keys begin with lowercase iOS, exactly as the fields are spelled. The getters use
         * an uppercase IOS prefix, which has no effect on parsing because Gson never calls them.
         */
        public static class StatisticDataEntity {
            private String iOS_bugly_appID;
            private String iOS_Appsflyer_devKey;
            private String iOS_Kochava_appID;
            private String iOS_Apple_appID;

            public String getIOS_bugly_appID() {
                return iOS_bugly_appID;
            }

            public String getIOS_Appsflyer_devKey() {
                return iOS_Appsflyer_devKey;
            }

            public String getIOS_Kochava_appID() {
                return iOS_Kochava_appID;
            }

            public String getIOS_Apple_appID() {
                return iOS_Apple_appID;
            }

            public void setIOS_bugly_appID(String iOS_bugly_appID) {
                this.iOS_bugly_appID = iOS_bugly_appID;
            }

            public void setIOS_Appsflyer_devKey(String iOS_Appsflyer_devKey) {
                this.iOS_Appsflyer_devKey = iOS_Appsflyer_devKey;
            }

            public void setIOS_Kochava_appID(String iOS_Kochava_appID) {
                this.iOS_Kochava_appID = iOS_Kochava_appID;
            }

            public void setIOS_Apple_appID(String iOS_Apple_appID) {
                this.iOS_Apple_appID = iOS_Apple_appID;
            }
        }

        public static class SimulatorConfig {
            @SerializedName("guest_status")
            public int guestStatus;
            @SerializedName("mg_status")
            public int mgStatus;
            @SerializedName("lead_code_status")
            public int leadCodeStatus;
            @SerializedName("email_status")
            public int emailStatus;
        }

        /**
         * Three int limits read from the limit object. As public fields, they can be read or
         * overwritten by any caller that holds the instance.
         */
        public static class Limit {
            @SerializedName("day_num")
            public int dayNum;
            @SerializedName("cooling_time")
            public int coolingTime;
            @SerializedName("week_reg_num")
            public int weekRegNum;
        }

        /**
         * Keys such as content and title equal their field names, so those annotations change
         * nothing today, but they keep the key fixed if a field is renamed.
         */
        public static class ServerOpenNotice {
            @SerializedName("open_switch")
            public int openSwitch;
            @SerializedName("community_url")
            public String communityUrl;
            @SerializedName("content")
            public String content;
            @SerializedName("title")
            public String title;
            /**
             * Declared long so values beyond the int range, up to 9223372036854775807, parse
             * without overflow. A number that large in an int field would make Gson throw.
             */
            @SerializedName("now_time")
            public long nowTime;
            @SerializedName("server_open_time")
            public long serverOpenTime;
        }
    }
}
