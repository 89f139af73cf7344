package com.prirolia.protocol.object;

/**
 * One scene of the user. imageno indexes GlobalData.senceIds; order is the position in the scene
 * list, renumbered and sent back with 0x44 after a reorder.
 */
public class SceneMode extends JSONObject {
	/**
	 * 情景模式ID
	 */
	private String id;
	/**
	 * 情景模式名称
	 */
	private String name;
	/**
	 * 图标序号
	 */
	private int imageno;
	/**
	 * 排序
	 */
	private int order;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageno() {
		return imageno;
	}

	public void setImageno(int imageno) {
		this.imageno = imageno;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public SceneMode() {
		super();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append("id:").append(id);
		sb.append(", name:").append(name);
		sb.append(", imageno:").append(imageno);
		sb.append(", order:").append(order);
		sb.append(")");
		return sb.toString();
	}

}
