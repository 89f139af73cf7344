package com.prirolia.protocol.history.object;

/**
 * One air-detector record: the gate-history type text and raw data plus the decoded readings.
 * ch2o is in hundredths of mg/m³.
 */
public class AirDetectorHistory extends GateHistory {
	/**
	 * 湿度
	 */
	private float humidity;
	/**
	 * 温度
	 */
	private float temp;
	/**
	 * PM2.5
	 */
	private float pm25;
	/**
	 * 甲醛
	 */
	private float ch2o;

	public float getHumidity() {
		return humidity;
	}

	public float getTemp() {
		return temp;
	}

	public void setTemp(float temp) {
		this.temp = temp;
	}

	public float getPm25() {
		return pm25;
	}

	public float getCh2o() {
		return ch2o;
	}

	public AirDetectorHistory(String typeString, String devdata) {
		super(typeString, devdata);
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("(");
		buf.append("typestring:").append(getTypeString());
		buf.append(", devdata:").append(getDevdata());
		buf.append(", humidity:").append(humidity);
		buf.append(", temp:").append(temp);
		buf.append(", pm25:").append(pm25);
		buf.append(", ch2o:").append(ch2o);
		buf.append(")");
		return buf.toString();
	}

}
