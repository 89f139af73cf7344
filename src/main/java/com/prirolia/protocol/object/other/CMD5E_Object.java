package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.QueryHistory;
import com.prirolia.protocol.object.Row;

import java.util.List;

/**
 * Body of CMD5F_ServerQueryHisrotyResult: the query it answers, the total count and one page of
 * rows.
 */
public class CMD5E_Object {

	public QueryHistory query;
	public int total;
	public List<Row> rows;

	public CMD5E_Object() {
	}

	public CMD5E_Object(QueryHistory query, int total, List<Row> rows) {
		this.query = query;
		this.total = total;
		this.rows = rows;
	}
}
