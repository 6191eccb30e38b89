/*
 * Holds up to four District levels of an address selection, from the broad administrative area
 * down to the premise.
 */
package com.dalvoza.model;

import java.io.Serializable;

public class AreaSetting implements Serializable {

	private static final long serialVersionUID = 1L;
	private District administrativeArea;
	private District locality;
	private District premise;
	private District thoroughfare;

	public District getAdministrativeArea() {
		return administrativeArea;
	}

	public void setAdministrativeArea(District administrativeArea) {
		this.administrativeArea = administrativeArea;
	}

	public District getLocality() {
		return locality;
	}

	public void setLocality(District locality) {
		this.locality = locality;
	}

	public District getThoroughfare() {
		return thoroughfare;
	}

	public void setThoroughfare(District thoroughfare) {
		this.thoroughfare = thoroughfare;
	}

	public District getPremise() {
		return premise;
	}

	public void setPremise(District premise) {
		this.premise = premise;
	}

	/**
	 * Returns the most specific level that is set, checking premise, thoroughfare, locality and
	 * then administrativeArea. For example, with only locality and administrativeArea set it
	 * returns locality, and with none set it returns null.
	 */
	public District getLast() {
		return premise != null ? premise : thoroughfare != null ? thoroughfare
				: locality != null ? locality : administrativeArea != null ? administrativeArea
						: null;
	}
}
