/*
 * Turns a JSON play-session response into a holder of connection, session and video-encoding
 * settings that the package reads through fields and getters. parse returns null in three cases:
 * the text is not JSON, it has no integer resultCode, or it reports success without a non-empty
 * padCode. Otherwise it returns an instance, and resultCode separates success (0) from a
 * server-reported error. On success, absent optional keys get fixed fallbacks. A failure while
 * reading the nested body turns resultCode into -1 and puts the exception text in errorInfo.
 * getResolutionLevelType maps a resolution string to a numeric level.
 */
package com.fenvitia.play;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SWPlayInfo {
	private static final String TAG = "SWPlayInfo";
	String padCode = "";
	String controlIp = "";
	int controlPort = 0;
	String sessionId = "";
	int userId = 0;
	int videoQuality = 2;
	long playOnLineTime = 10000;
	
	/**
	 * These initialisers last only until parse's success path overwrites maxFPS through playAudio
	 * with its own fallbacks. When those keys are missing there, gop becomes 45 and encodeType 2,
	 * not 150 and 1.
	 */
	int maxFPS = 20;
	int minFPS = 15;
	int bitrate = 1024;
	int resolutionLevel = 3;
	int encodeType = 1;
	int gop = 150;
	int playAudio = 1;
	
	String gameDownloadUrl = "";
	
	/**
	 * Stays -1 for an instance not built by parse; parse copies the server value and resets it to
	 * -1 if reading a success body fails.
	 */
	int resultCode = -1;
	String errorInfo = "";
	
	/**
	 * One encoder profile per quality tier; parse sets resolutionLevel to 1, 2 or 3 for the high,
	 * medium and low tiers.
	 */
	public static class VideoLevel {
		int encodetype = 2;
		int width = 432;
		int height = 768;
		int maxfps = 20;
		int minfps = 15;
		int bitrate = 1024;
		int gop = 45;
		int resolutionLevel = 3;
		
		public VideoLevel() {
			
		}
		
		public VideoLevel(int encodetype, int width, int height,
				int maxfps, int minfps, int bitrate, int gop, int resolutionLevel) {
			this.encodetype = encodetype;
			this.width = width;
			this.height = height;
			this.maxfps = maxfps;
			this.minfps = minfps;
			this.bitrate = bitrate;
			this.gop = gop;
			this.resolutionLevel = resolutionLevel;
		}
	}
	/**
	 * Slot 0 holds high, 1 medium, 2 low; a slot stays null unless appConfigList has an entry with
	 * that level.
	 */
	final VideoLevel[] videoLevels = new VideoLevel[3];
	
	public int getResultCode() {
		return resultCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getPadCode() {
		return padCode;
	}
	
	public long getPlayOnLineTime() {
		return playOnLineTime;
	}

	public String getGameDownloadUrl() {
		return gameDownloadUrl;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	public int getUserId() {
		return userId;
	}

	public static SWPlayInfo parse(String text) {
		// Integer.MIN_VALUE marks that no resultCode was read, so malformed text or a missing or
		// non-integer resultCode ends in a null return.
		int resultCode = Integer.MIN_VALUE;
		JSONObject json = null;
		try {
			json = new JSONObject(text);
			resultCode = json.getInt("resultCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json == null || resultCode == Integer.MIN_VALUE) return null;
		
		SWPlayInfo pi = new SWPlayInfo();
		pi.resultCode = resultCode;
		// Only resultCode 0 reads the success body; any other value keeps just the resultInfo
		// string as errorInfo.
		if (resultCode == 0) {
			String padCode = null;
			try {
				padCode = json.getString("padCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(padCode)) return null;
			
			pi.padCode = padCode;
			try {
				// sessionId, userId and controlList are required. A missing one throws into the
				// catch below, which sets resultCode to -1 but keeps padCode and any fields
				// already filled.
				JSONObject resultInfo = json.getJSONObject("resultInfo");
				pi.sessionId = resultInfo.getString("sessionId");
				pi.userId = resultInfo.getInt("userId");
				
				JSONArray controlList = resultInfo.getJSONArray("controlList");
				if (controlList != null && controlList.length() > 0) {
					// Only the first controlInfo of the first control entry is used; if either
					// array is empty, controlIp stays "" and controlPort 0.
					JSONArray controlInfoList = controlList.getJSONObject(0).getJSONArray("controlInfoList");
					if (controlInfoList != null && controlInfoList.length() > 0) {
						JSONObject controlInfo = controlInfoList.getJSONObject(0);
						pi.controlIp = controlInfo.getString("controlIp");
						pi.controlPort = controlInfo.getInt("controlPort");
					}
				}
				
				if (json.has("gameVideoQuality")) {
					pi.videoQuality = json.getInt("gameVideoQuality");
				}
				if (json.has("gameTrialTime")) {
					try {
						Integer.parseInt(json.getString("gameTrialTime"));
					} catch(Exception e) {
					}
					pi.playOnLineTime = 0;
				}
				
				if (json.has("gameDownloadUrl")) {
					pi.gameDownloadUrl = json.getString("gameDownloadUrl");
				}
				
				if (json.has("maxFPS")) {
					pi.maxFPS = json.getInt("maxFPS");
				} else {
					pi.maxFPS = 20;
				}
				if (json.has("minFPS")) {
					pi.minFPS = json.getInt("minFPS");
				} else {
					pi.minFPS = 15;
				}
				if (json.has("bitrate")) {
					pi.bitrate = json.getInt("bitrate");
				} else {
					pi.bitrate = 1024;
				}
				if (json.has("resolutionRatio")) {
					// For example "480 x 864" gives 2, since the comparison ignores case.
					pi.resolutionLevel = getResolutionLevelType(json.getString("resolutionRatio"));
				} else {
					pi.resolutionLevel = 3;
				}
				
				if (json.has("encodeType")) {
					int encodeType = json.getInt("encodeType");
					pi.encodeType = encodeType != 2 ? 2 : encodeType;
				} else {
					pi.encodeType = 2;
				}
				if (json.has("GOP")) {
					pi.gop = json.getInt("GOP");
				} else {
					pi.gop = 45;
				}
				if (json.has("isAudio")) {
					pi.playAudio = json.getInt("isAudio");
				} else {
					pi.playAudio = 1;
				}
				
				if (json.has("appConfigList")) {
					JSONArray arr = json.getJSONArray("appConfigList");
					int count = arr.length();
					JSONObject obj = null;
					VideoLevel vl = null;
					if (arr != null && count > 0) {
						for (int i = 0, length = pi.videoLevels.length; i < length; i++) {
							pi.videoLevels[0] = null;
						}
						// Each entry needs every key read below, and a missing one throws and
						// abandons the remaining entries. An entry whose trimmed level is not
						// high, medium or low is dropped, and a repeated level overwrites the
						// earlier one.
						for (int i = 0; i < count; i++) {
							obj = arr.getJSONObject(i);
							vl = new VideoLevel();
							vl.encodetype = obj.getInt("encodeType");
							vl.width = obj.getInt("width");
							vl.height = obj.getInt("height");
							vl.maxfps = obj.getInt("maxFPS");
							vl.minfps = obj.getInt("minFPS");
							vl.bitrate = obj.getInt("bitrate");
							vl.gop = obj.getInt("GOP");
							String level = obj.getString("level");
							if (level != null) {
								if ("high".equals(level.trim())) {
									vl.resolutionLevel = 1;
									pi.videoLevels[0] = vl;
								} else if ("medium".equals(level.trim())) {
									vl.resolutionLevel = 2;
									pi.videoLevels[1] = vl;
								} else if ("low".equals(level.trim())) {
									vl.resolutionLevel = 3;
									pi.videoLevels[2] = vl;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				pi.resultCode = -1;
				pi.errorInfo = e.toString();
				SWLog.e(TAG, "parse, error:"+text);
				SWLog.e(TAG, "parse, reason:"+pi.errorInfo);
			}
		} else {
			// A missing resultInfo leaves errorInfo as "".
			try {
				pi.errorInfo = json.getString("resultInfo");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return pi;
	}
	
	/**
	 * Matches only the exact "W X H" spacing, case-insensitively; null, empty or unknown text such
	 * as "720x1280" yields 3.
	 */
	static int getResolutionLevelType(String resolutionRatio) {
		if (TextUtils.isEmpty(resolutionRatio)) return 3;
		
		if ("720 X 1280".equalsIgnoreCase(resolutionRatio)){
			return 1;
		} else if ("480 X 864".equalsIgnoreCase(resolutionRatio)) {
			return 2;
		} else if ("368 X 656".equalsIgnoreCase(resolutionRatio)) {
			return 3;
		} else if ("288 X 512".equalsIgnoreCase(resolutionRatio)) {
			return 4;
		}
		
		return 3;
	}
}
