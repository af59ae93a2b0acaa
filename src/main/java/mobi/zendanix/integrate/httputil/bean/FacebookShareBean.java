/*
 * The reply to FbShare/shareInfo: the share's id, title, text (with #rolename#, #roleid#,
 * #rolerank# and #invitecode# for the role's values), link, like page and like count.
 */
package mobi.zendanix.integrate.httputil.bean;

public class FacebookShareBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String ID;
        private String TITLE;
        private String DESCRIP;
        private String SHARE_URL;
        private String ZAN_URL;
        private String ZAN_NUM;

        public String getID() {
            return ID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getDESCRIP() {
            return DESCRIP;
        }

        public String getSHARE_URL() {
            return SHARE_URL;
        }

        public String getZAN_URL() {
            return ZAN_URL;
        }

        public String getZAN_NUM() {
            return ZAN_NUM;
        }
    }
}
