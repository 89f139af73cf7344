package com.prirolia.protocol.object.device;

/**
 * An air conditioner with energy metering (type 10): the AirDevice state plus the readings the LAN
 * frame carries in bytes 17 to 27, already scaled to their units.
 */
public class AirTypeADevice extends AirDevice {
	/**
	 * 累计电量(kWh)
	 */
	private float ttpower;
	/**
	 * 功率(kW)
	 */
	private float kw;
	/**
	 * 电压(V)
	 */
	private float voltage;
	/**
	 * 功率因数
	 */
	private float coeff;
	/**
	 * 电流(A)
	 */
	private float current;

	public AirTypeADevice() {
		super();
	}

	public float getTtpower() {
		return ttpower;
	}

	public void setTtpower(float ttpower) {
		this.ttpower = ttpower;
	}

	public float getKw() {
		return kw;
	}

	public void setKw(float kw) {
		this.kw = kw;
	}

	public float getVoltage() {
		return voltage;
	}

	public void setVoltage(float voltage) {
		this.voltage = voltage;
	}

	public float getCoeff() {
		return coeff;
	}

	public void setCoeff(float coeff) {
		this.coeff = coeff;
	}

	public float getCurrent() {
		return current;
	}

	public void setCurrent(float current) {
		this.current = current;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", ttpower:").append(ttpower);
		sb.append(", kw:").append(kw);
		sb.append(", voltage:").append(voltage);
		sb.append(", coeff:").append(coeff);
		sb.append(", current:").append(current);
		return sb.toString();
	}

}
