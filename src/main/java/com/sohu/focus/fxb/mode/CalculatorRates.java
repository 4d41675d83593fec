/*
 * Mortgage-rate table response (per the class comment). Its data holds a Rates object with one
 * FundRate and one CommercialRate, and every rate value is kept as a String, so callers must parse
 * it before calculating. The nested classes are Serializable and skip unknown JSON keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 *         房贷计算的贷款利率表
 * 
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CalculatorRates extends BaseResponse {
	private static final long serialVersionUID = -1901458585449994525L;

	/**
	 * Null until it is set or present in the JSON, and so are its fundRate and commercialRate, so
	 * callers need to check each level before reading a rate.
	 */
	private Rates data;

	public Rates getData() {
		return data;
	}

	public void setData(Rates data) {
		this.data = data;
	}

	/**
	 * Groups the two rate families; it does no conversion or validation of its own.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Rates implements Serializable {
		private static final long serialVersionUID = -2653808999112360332L;

		private FundRate fundRate;

		private CommercialRate commercialRate;

		public FundRate getFundRate() {
			return fundRate;
		}

		public void setFundRate(FundRate fundRate) {
			this.fundRate = fundRate;
		}

		public CommercialRate getCommercialRate() {
			return commercialRate;
		}

		public void setCommercialRate(CommercialRate commercialRate) {
			this.commercialRate = commercialRate;
		}
	}

	/**
	 * Two String rate values; an empty or non-numeric value only causes trouble when a caller
	 * parses it.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FundRate implements Serializable {
		private static final long serialVersionUID = 290465208436116517L;

		private String fFiLongYear;

		private String fiLowYear;

		/**
		 * Jackson derives the property name from this accessor pair, giving fFiLongYear, which
		 * matches the field.
		 */
		public String getfFiLongYear() {
			return fFiLongYear;
		}

		public void setfFiLongYear(String fFiLongYear) {
			this.fFiLongYear = fFiLongYear;
		}

		public String getFiLowYear() {
			return fiLowYear;
		}

		public void setFiLowYear(String fiLowYear) {
			this.fiLowYear = fiLowYear;
		}

	}

	/**
	 * Four String rate values, three of them in one shared declaration; like FundRate, it leaves
	 * parsing to callers.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CommercialRate implements Serializable {
		private static final long serialVersionUID = 5116779079360733162L;

		private String seTrYear;
		private String fiLongYear, oneYear, foFiYear;

		public String getFiLongYear() {
			return fiLongYear;
		}

		public void setFiLongYear(String fiLongYear) {
			this.fiLongYear = fiLongYear;
		}

		public String getFoFiYear() {
			return foFiYear;
		}

		public void setFoFiYear(String foFiYear) {
			this.foFiYear = foFiYear;
		}

		public String getOneYear() {
			return oneYear;
		}

		public void setOneYear(String oneYear) {
			this.oneYear = oneYear;
		}

		public String getSeTrYear() {
			return seTrYear;
		}

		public void setSeTrYear(String seTrYear) {
			this.seTrYear = seTrYear;
		}
	}
}
