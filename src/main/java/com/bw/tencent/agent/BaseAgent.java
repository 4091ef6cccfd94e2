/*
 * Shared base for agents. It gives a regex helper for pulling one value out of a page and an HTTP
 * client factory. It also keeps a text journal in the static jsb buffer, which every agent
 * instance writes to.
 */
package com.bw.tencent.agent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.HttpClient;

import com.bw.tencent.Host;

public abstract class BaseAgent implements Agent {

	public static StringBuffer jsb = null;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * 
	 * @param patternStr 正则表达式
	 * @param source 要匹配东西
	 * @return 第一个分组的值，未匹配时为null
	 */
	public static String getValue(String patternStr, String source) {
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(source);
		if (matcher.find()) {
			return matcher.group(1);
		}
		return null;
	}

    protected final String TEST_URL = Host.testOnlineHost();		//	百度页面  

    protected HttpClient createHttpClient() {
    	return SSLSocketFactoryEx.getNewHttpClient();
    }
    
    /**
     * Must run before JournalAppend, which would throw NullPointerException while jsb is still
     * null.
     */
    protected void JournalReset(){
    	jsb = new StringBuffer();
    	jsb.append("**************** ");
    	jsb.append(sdf.format(new Date()));
    }
    
    /**
     * Appending "ok" adds "\n**ok\n**" to the buffer.
     */
    protected void JournalAppend(String add){
    	jsb.append("\n**");
    	jsb.append(add);
    	jsb.append(""
    			+ "\n**");
    }

}
