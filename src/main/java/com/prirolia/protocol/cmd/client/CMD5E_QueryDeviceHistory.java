package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.QueryHistory;

/**
 * Client command 0x5E (94 decimal) that queries device history; the body is QueryHistory JSON.
 */
public class CMD5E_QueryDeviceHistory extends ClientCommand
{
	/**
	 * 命令字 - 5E 历史数据查询
	 */
	public static final byte Command = 0x5E;
	
	private String id;
	
	private String start;
	
	private String end;
	
	private String group;
	
	private int page;
	
	private int pagesize;
	
	private String func;
	
	private boolean desc;
	
	private int tzone;
	
	private String datatype;
	
	/**
	 * With this constructor, page, pagesize and tzone start at 0 and desc starts at false until
	 * they are set.
	 */
	public CMD5E_QueryDeviceHistory(){
		CMDByte = Command;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the start
	 */
	public String getStart() {
		return start;
	}
	/**
	 * @param start the start to set
	 */
	public void setStart(String start) {
		this.start = start;
	}
	/**
	 * @return the end
	 */
	public String getEnd() {
		return end;
	}
	/**
	 * @param end the end to set
	 */
	public void setEnd(String end) {
		this.end = end;
	}
	/**
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}
	/**
	 * @param group the group to set
	 */
	public void setGroup(String group) {
		this.group = group;
	}
	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}
	/**
	 * @param page the page to set
	 */
	public void setPage(int page) {
		this.page = page;
	}
	/**
	 * @return the pagesize
	 */
	public int getPagesize() {
		return pagesize;
	}
	/**
	 * @param pagesize the pagesize to set
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	/**
	 * @return the func
	 */
	public String getFunc() {
		return func;
	}
	/**
	 * @param func the func to set
	 */
	public void setFunc(String func) {
		this.func = func;
	}
	/**
	 * @return the desc
	 */
	public boolean isDesc() {
		return desc;
	}
	/**
	 * @param desc the desc to set
	 */
	public void setDesc(boolean desc) {
		this.desc = desc;
	}
	/**
	 * @return the tzone
	 */
	public int getTzone() {
		return tzone;
	}
	/**
	 * @param tzone the tzone to set
	 */
	public void setTzone(int tzone) {
		this.tzone = tzone;
	}
	/**
	 * @return the datatype
	 */
	public String getDatatype() {
		return datatype;
	}
	/**
	 * @param datatype the datatype to set
	 */
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}
	
	/**
	 * Values are stored unchecked. Start, end, page and pagesize are not validated against each
	 * other here.
	 */
	public CMD5E_QueryDeviceHistory(String id, String start, String end, String group, int page, int pagesize,
            String func, boolean desc, int tzone, String datatype) {
        super();
        CMDByte = Command;
        this.id = id;
        this.start = start;
        this.end = end;
        this.group = group;
        this.page = page;
        this.pagesize = pagesize;
        this.func = func;
        this.desc = desc;
        this.tzone = tzone;
        this.datatype = datatype;
    }
	

	@Override
	public byte[] getBytes() {
		
		// Argument order must match the QueryHistory constructor. id, start, end and group are all
		// Strings, and page and pagesize are both ints, so a swap still compiles.
		String jstr = ProtocolUtils.getGson().toJson(new QueryHistory(id, start, end, group, page,  pagesize, func,  desc, tzone, datatype));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + jstr, 0);
		return ProtocolUtils.buildPacket(CMDByte, jstr);
	}

	@Override
	public ClientCommand fromBytes(byte[] buf) {
		if(buf == null)
			return null;
		// Byte 0 becomes the command byte without a check. An empty array throws
		// ArrayIndexOutOfBoundsException.
		CMDByte = buf[0];
		String jstr = new String(buf, 1, buf.length -1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jstr, 0);
		// A one-byte buffer gives an empty string, which Gson parses to null, so the copies below
		// would throw NullPointerException.
		QueryHistory obj = ProtocolUtils.getGson().fromJson(jstr, QueryHistory.class);
		
		// All ten fields are overwritten from the parsed object, primitives included.
		this.id = obj.getId();
		this.start = obj.getStart();
		this.end = obj.getEnd();
		this.group = obj.getGroup();
		this.page = obj.getPage();
		this.pagesize =obj.getPagesize();
		this.func = obj.getFunc();
		this.desc = obj.isDesc();
		this.tzone = obj.getTzone();
		this.datatype = obj.getDatatype();
		
		return this;
	}
	
	@Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id:").append(id)
                .append(", start:").append(start)
                .append(", end:").append(end)
                .append(", group:").append(group)
                .append(", page:").append(page)
                .append(", pagesize:").append(pagesize)
                .append(", func:").append(func)
                .append(", desc:").append(desc)
                .append(", tzone:").append(tzone)
                .append(", datatype:").append(datatype);
        
        return builder.toString();
	}
}
