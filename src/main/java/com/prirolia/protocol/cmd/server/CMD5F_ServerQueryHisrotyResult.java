/*
 * Sends the result of a history query as command 0x5F: the query that was run, a total count and a
 * list of rows. getBytes wraps the three fields in a CMD5E_Object, turns it into JSON with the
 * shared Gson from ProtocolUtils, and passes the command byte and the JSON to
 * ProtocolUtils.buildPacket. fromBytes expects the command byte at index 0 and JSON text in every
 * byte after it, and fills all three fields from the parsed CMD5E_Object.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.QueryHistory;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.other.CMD5E_Object;

import java.util.ArrayList;
import java.util.List;

public class CMD5F_ServerQueryHisrotyResult extends ServerCommand {

	public static final byte Command = (byte) 0x5F;// 95
	
	private QueryHistory query;
	private int total;
	private List<Row> rows;

	public QueryHistory getQuery() {
		return query;
	}

	public void setQuery(QueryHistory query) {
		this.query = query;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Row> getRows() {
		return rows;
	}

	public void setRows(List<Row> rows) {
		this.rows = rows;
	}

	public CMD5F_ServerQueryHisrotyResult() {
		CMDByte = Command;
		// Starting with an empty list means a command made with the no-argument constructor
		// carries an empty row list, not null.
		rows = new ArrayList<Row>();
	}
	
	public CMD5F_ServerQueryHisrotyResult(QueryHistory query, int total, List<Row> rows) {
		this.CMDByte = Command;
		this.query = query;
		this.total = total;
		this.rows = rows;
	}

	@Override
	public byte[] getBytes() {

		String json = ProtocolUtils.getGson().toJson(new CMD5E_Object(query, total, rows));
		// The check means the class name and JSON are only joined into a log string when level 0
		// debugging is on.
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		
		byte[] buff = ProtocolUtils.buildPacket(CMDByte, json);

		return buff;
	}

	@Override
	public ServerCommand fromBytes(byte[] buff) {
		
		if (buff == null) {
			return null;
		}
		
		// The first byte is stored as CMDByte without comparing it to 0x5F. Bytes 1 to the end are
		// decoded with the platform default charset. An empty array makes buff[0] throw
		// ArrayIndexOutOfBoundsException.
		CMDByte = buff[0];
		String json = new String(buff, 1, buff.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		
		// Gson returns null for empty text, so a one-byte buffer leaves obj null before the field
		// reads below.
		CMD5E_Object obj = ProtocolUtils.getGson().fromJson(json, CMD5E_Object.class);
		this.query = obj.query;
		this.total = obj.total;
		this.rows = obj.rows;
        return this;
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("query:").append(this.query);
		sb.append(", total:").append(this.total);
		sb.append(", rows:").append(this.rows);
		return sb.toString();
	}
}
