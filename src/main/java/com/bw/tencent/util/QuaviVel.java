/*
 * Holds one network record: name, SSID, BSSID, credentials, domain, session id and interval, plus
 * a server reply's message, code and AP list. Each constructor fills a different subset and leaves
 * the rest null or 0. The record can be passed in a Parcel, where writeToParcel and CREATOR must
 * handle the fields in the same order. The static GetQuaviVelList turns a scanned AP2 list into
 * entries whose carrier AP2 can recognise from the SSID, comparing each carrier with the one
 * MobileUtils reports.
 */
package com.bw.tencent.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavivel.proto.resp.APRes;

import java.util.ArrayList;
import java.util.List;

public class QuaviVel implements Parcelable {
    private static final String TAG = QuaviVel.class.getName();
    private String name = null;
    private String ssid = null;
    private String bssid = null;
    private String password = null;
    private String account = null;
    private String key = null;
    private String domain = null;
    private String interval = null;
    private String csid = null;
    private String msg = null;
    private int code = 0;
    /**
     * Not written to or read from the parcel, so a copy rebuilt from a Parcel has apList null.
     */
    private List<APRes> apList=null;
    public QuaviVel() {

    }
    /**
     * Builds the shape of a server reply; every other text field stays null.
     */
    public QuaviVel(String csid,String msg, int code,List<APRes> ap) {
    	this.csid=csid;
    	this.msg = msg;
    	this.code = code;
    	this.apList = ap;
    }    
    /**
     * The sid argument is stored as csid.
     */
    public QuaviVel(String name, String ssid, String bssid, String password, String account, String key, String domain, String sid, String interval) {
        this.name = name;
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.account = account;
        this.key = key;
        this.domain = domain;
        this.csid = sid;
        this.interval = interval;
    }

    public QuaviVel(String account, String key, String domain, String ssid) {
        this.account = account;
        this.key = key;
        this.domain = domain;
        this.ssid = ssid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCsid() {
        return csid;
    }

    public void setCsid(String sid) {
        this.csid = sid;
    }

    public String getInterval() {
        return interval;
    }
    /**
     * Falls back to 60 when interval is null or not a decimal integer. For example, "30" gives 30
     * and "abc" gives 60.
     */
    public int getIntInterval() {
        int rtn = 60;
        try {
            rtn = Integer.parseInt(interval);
        } catch (Exception e) {
        }
        return rtn;
    }  
    
    /**
     * Applies the same fallback of 60 to the given string instead of the field.
     */
    public int getMyIntInterval(String interval1) {
        int rtn = 60;
        try {
            rtn = Integer.parseInt(interval1);
        } catch (Exception e) {
        }
        return rtn;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    /**
     * msg, code and apList are left out of the text.
     */
    public String toString() {
        return (new StringBuffer()).append("[name=").append(name).append(" ssid=").append(ssid).append(" bssid=").append(bssid).append(" password=").append(password).append(" account=").append(account).append(" key=").append(key).append(" domain=").append(domain).append(" sid=").append(csid).append(" interval=").append(interval).append("]").toString();
    }

    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes eleven values in a fixed order, and createFromParcel reads them back in exactly this
     * order. A new field must be added to both methods at the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeString(password);
        dest.writeString(account);
        dest.writeString(key);
        dest.writeString(domain);
        dest.writeString(csid);
        dest.writeString(interval);
        dest.writeString(msg);
        dest.writeInt(code);
    }

    public static final Parcelable.Creator<QuaviVel> CREATOR = new Parcelable.Creator<QuaviVel>(){

        public QuaviVel createFromParcel(Parcel in) {
            // Starts from the no-argument constructor and assigns the private fields directly,
            // which the nested anonymous class is allowed to do.
            QuaviVel fw = new QuaviVel();
            fw.name = in.readString();
            fw.ssid = in.readString();
            fw.bssid = in.readString();
            fw.password = in.readString();
            fw.account = in.readString();
            fw.key = in.readString();
            fw.domain = in.readString();
            fw.csid = in.readString();
            fw.interval = in.readString();
            fw.msg = in.readString();
            fw.code = in.readInt();
            return fw;
        }

        public QuaviVel[] newArray(int size) {
            return new QuaviVel[size];
        }
    };

    /**
     * Returns null for a null input, otherwise a new list. The entries of the input list are not
     * changed.
     */
    public static List<AP2> GetQuaviVelList(List<AP2> aplist) {
        if (aplist != null) {
            AP2 quavivel_free = null;
            Carrier carrier = Carrier.UNKNOWN;
            List<AP2> rtn = new ArrayList<AP2>();
            for (AP2 ap : aplist) {
                // APs whose SSID maps to Carrier.UNKNOWN are skipped entirely.
                carrier = AP2.GetCarrier(ap.getSsid());
                if (carrier != Carrier.UNKNOWN) {
                    // An AP whose carrier equals the device's carrier adds one entry of type
                    // AP_TYPE_QUAVIVEL_SELF that keeps the carrier.
                    if (carrier.equals(MobileUtils.GetCarrier())) {
                        rtn.add(new AP2(ap.getSsid(), ap.getBssid(), null, ap.getCapabilities(), -1, ap.getSignal(), AP2.NEVER, AP2.AP_TYPE_QUAVIVEL_SELF, carrier));
                    }
                    // There is at most one free entry. It takes the SSID and BSSID of the first
                    // recognised AP, and later recognised APs only raise its signal to the
                    // strongest seen. For example, signals -70, -50 and -60 give one entry named
                    // after the first AP with signal -50.
                    if (quavivel_free == null) {
                        quavivel_free = new AP2(ap.getSsid(), ap.getBssid(), null, ap.getCapabilities(), -1, ap.getSignal(), AP2.NEVER, AP2.AP_TYPE_QUAVIVEL_FREE);
                        continue;
                    }
                    if (ap.getSignal() <= quavivel_free.getSignal()) continue;
                    quavivel_free.setSignal(ap.getSignal());
                    continue;
                }
            }
            // The free entry is added last, after all the self entries.
            if (quavivel_free != null) {
                rtn.add(quavivel_free);
            }
            return rtn;
        }
        return null;
    }

	public List<APRes> getApList() {
		return apList;
	}

	public void setApList(List<APRes> apList) {
		this.apList = apList;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
