/*
 * Turns a registration request into a framed packet and back. getBytes copies the six string
 * fields into a Query, serializes it with the shared Gson from ProtocolUtils and hands the JSON to
 * ProtocolUtils.buildPacket together with CMDByte. fromBytes reads the first byte as the command
 * byte, parses the remaining bytes as Query JSON and writes each value back into the fields. Both
 * constructors set CMDByte to 0x48, so an instance built either way frames its packet under this
 * command.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Query;

public class CMD48_RegisterWithMethod extends ClientCommand {
    /**
     * 命令字 - 48 - 注册
     */
	public static final byte Command = 0x48;
	
	private String locale;
	
	private String user;
	
	private String email;
	
	private String phone;
	
	private String method;
	
	private String provider;
	
	/**
     * @return the locale
     */
    public String getLocale() {
        return locale;
    }

    /**
     * @param locale the locale to set
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * @return the user
     */
    public String getUser() {
        return user;
    }

    /**
     * @param user the user to set
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return the method
     */
    public String getMethod() {
        return method;
    }

    /**
     * @param method the method to set
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * @return the provider
     */
    public String getProvider() {
        return provider;
    }

    /**
     * @param provider the provider to set
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    public CMD48_RegisterWithMethod(){
		// CMDByte is inherited from ClientCommand; getBytes frames with it, so it must hold 0x48
		// before any packet is built.
		CMDByte = Command;
	}
	
	 public CMD48_RegisterWithMethod(String locale, String user, String email, String phone, String method, String provider) {
	        super();
	        CMDByte = Command;
	        this.locale = locale;
	        this.user = user;
	        this.email = email;
	        this.phone = phone;
	        this.method = method;
	        this.provider = provider;
	    }
	 	
	@Override
	public byte[] getBytes() {
		// The wire shape is Query's, not this class's, so the JSON keys follow Query; its
		// constructor takes locale, user, email, phone, method, provider in that order.
		String jstr = ProtocolUtils.getGson().toJson(new Query(locale, user, email, phone, method, provider));
		// The guard keeps the string concatenation from running unless debug level 0 is on.
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + jstr, 0);
		return ProtocolUtils.buildPacket(CMDByte, jstr);
	}

	@Override
	public ClientCommand fromBytes(byte[] buf) {
		if(buf == null)
			return null;
		// The first byte is stored as received, not compared with Command, so after decoding
		// CMDByte mirrors the packet.
		CMDByte = buf[0];
		// The bytes after the first are decoded with the platform default charset; a one-byte
		// buffer yields an empty string.
		String jstr = new String(buf, 1, buf.length -1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jstr, 0);
		Query queryObj = ProtocolUtils.getGson().fromJson(jstr, Query.class);

        // Every field is overwritten from the parsed Query, so earlier values on this instance are
        // not kept.
        this.user = queryObj.getUser();
        this.email = queryObj.getEmail();
        this.locale = queryObj.getLocale();
        this.method = queryObj.getMethod();
        this.phone = queryObj.getPhone();
        this.provider = queryObj.getProvider();
        
		return this;
	}
	
	 @Override
	    public String toString() {
	        StringBuilder builder = new StringBuilder();
	        builder.append("user:").append(user)
	                .append(", email:").append(email)
	                .append(", locale:").append(locale)
	                .append(", phone:").append(phone)
	                .append(", method:").append(method)
	                .append(", provider:").append(provider);
	        return builder.toString();
	    }
}
