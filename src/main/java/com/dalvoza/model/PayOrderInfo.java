/*
 * XStream maps an XML element named stream onto this class, with each uppercase child element
 * filling the matching public String field; e.g. ORDERNO fills orderNo. Every value stays a
 * string, including the amount in orderAmt.
 */
package com.dalvoza.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("stream")
public class PayOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@XStreamAlias("ORDERNO")
	public String orderNo;

	@XStreamAlias("MERJNLNO")
	public String merJnlNo;

	@XStreamAlias("ORDERAMT")
	public String orderAmt;

	@XStreamAlias("MERID")
	public String merid;

	@XStreamAlias("MERSHORTNM")
	public String merShortNm;

	@XStreamAlias("SUPPTCARDTYPE")
	public String supptCardType;

	@XStreamAlias("MERNOTE")
	public String merNote;

	@XStreamAlias("RISKLEVEL")
	public String riskLevel;

	@XStreamAlias("REQRESERVED")
	public String reqReserved;

	@XStreamAlias("ORDERBNF")
	public String orderBnf;

	@XStreamAlias("SYSRESERVED")
	public String sysReserved;

}
