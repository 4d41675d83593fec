/*
 * Float loan formulas driven by a monthly interest rate and a number of repayments.
 */
package com.sohu.focus.fxb.utils;

public class LoanUtil {
	/**
	 * Returns loanSum * n * r * (1+r)^n / ((1+r)^n - 1), an equal-installment payment times n; a
	 * rate of 0 gives 0/0, so NaN.
	 */
	public static float commercialLoanCapital(float loanSum, int repaymentNum, float monthlyRate) {
		float monthlyRepaymeny = 0.0f;
		float rateTimes = (1 + monthlyRate);
		float rateTimesValue = 1;
		// (1 + monthlyRate) ^ repaymentNum
		for(int i = 0; i < repaymentNum; i++){
			rateTimesValue *= rateTimes;
		}
		monthlyRepaymeny = loanSum * repaymentNum * monthlyRate
				* rateTimesValue
				/ (rateTimesValue - 1);
		return monthlyRepaymeny;
	}

	public static float commercialLoanAverage(float loanSum, int repaymentNum, float monthlyRate,
			int monthNum) {
		// Principal share loanSum/n plus interest on what is left before month monthNum.
		float monthlyCapital = (loanSum / repaymentNum) + (loanSum - (loanSum / repaymentNum)
				* (monthNum - 1))
				* monthlyRate;
		return monthlyCapital;
	}
}
