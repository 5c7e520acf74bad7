// Stand-in for the AMap location SDK's fix: a platform Location with the address fields the app reads.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String city;
	private String district;
	private String address;
	private String cityCode;
	private String adCode;
	private String poiName;

	public AMapLocation(String provider, String city, String district, String address, String cityCode,
			String adCode, String poiName) {
		super(provider);
		this.city = city;
		this.district = district;
		this.address = address;
		this.cityCode = cityCode;
		this.adCode = adCode;
		this.poiName = poiName;
	}

	/**
	 * Always code 0 here, whereas in AMap it carries the fix's real error.
	 */
	public AMapLocException getAMapException() {
		return new AMapLocException(0);
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getPoiName() {
		return poiName;
	}
}
