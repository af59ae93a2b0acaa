/*
 * Holds device facts such as platform, MAC, model, OS version, network type and screen size,
 * filled through setters and serialized by toJson into a JSON string of nine keys. Nothing is
 * validated; ints default to 0 and strings to null until set.
 */
package app.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息对象.
 * </br></br>
 * 存储平台、网络类型等各种信息。
 */
public class DeviceInfo {
	private int platform;
	private String mac;
	private String androidId;
	private String channelId;
	private String model;
	private int osVersion;
	private int networkType;
	private int screenWidth;
	private int screenHeight;

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public String getMac() {
		return mac;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public int getNetworkType() {
		return networkType;
	}

	public int getOsVersion() {
		return osVersion;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Builds a fresh JSONObject on each call, so later setter changes show up in the next result.
	 * String fields that are still null are left out, because org.json's put drops a key given a
	 * null value. Int fields are always written, as 0 when never set.
	 */
	public String toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("platform", platform);
			jsonObject.put("mac", mac);
			jsonObject.put("model", model);
			jsonObject.put("osVersion", osVersion);
			jsonObject.put("networkType", networkType);
			jsonObject.put("screenWidth", screenWidth);
			jsonObject.put("screenHeight", screenHeight);
			jsonObject.put("channelId", channelId);
			jsonObject.put("androidId", androidId);
		} catch (JSONException e) {

		}
		return jsonObject.toString();
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getModel() {
		return model;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
