/*
 * Turns loan amounts, a loan term and annual rates into mortgage repayment figures, then shows
 * them in a result popup over a translucent backdrop. onCreate must bind views, then attach
 * listeners, then load rates, because later steps read the fields filled earlier. Rate text is
 * filled from preferences by setRate; text watchers turn that text into the two effective rates
 * that the calculate button reads. The calculate button validates inputs by loan type, then runs
 * one of four routines that share the term parsing, the 10,000 unit scale and the popup display. A
 * network request refreshes the cached rates and refills the fields.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.CalculatorRates;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.LoanUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.widget.ComputedResultPopupWindow;

import java.math.BigDecimal;

/**
 * Screen state lives in fields shared by the listeners: the loan type, the repayment mode and the
 * two effective annual rates, each in percent.
 */
public class MortgageCalculatorActivity extends BaseActivity {

	private TextView mLeftTitleView;

	private RadioGroup mHousingTypes;
	private RadioGroup mPaymentMethod;
	private EditText mBusinessLoanSum;
	private EditText mProvidentLoanSum;
	private TextView mloanYear;
	private SeekBar mYearSeekbar;
	private View mViewDivider;
	private LinearLayout mBusinessLoanLayout;
	private LinearLayout mBusinessLayout;
	private EditText mBusinessRate;
	private EditText mBusinessNum;
	private TextView mBusinessSum;
	private TextView mBusinessRateYear;
	private TextView mYear;
	private View mTitleBar;
	private View mTranslucent;
	private LinearLayout mProvidentLoanLayout;
	private LinearLayout mProvidentFundLayout;
	private EditText mProvidentFundRate;
	private TextView mProvidentRateYear;
	private Button mCalculateBtn;

	/**
	 * Created in initView before any calculation, so onKeyDown and onTouchEvent can call isShowing
	 * on it. Each calculation replaces it with a fresh instance.
	 */
	private ComputedResultPopupWindow mResultPopupWindow;
	private boolean mPaymentType = true;// true:等额本息;false:等额本金
	/**
	 * 1 means business loan only, 0 means a combination loan and 2 means provident fund only.
	 * calculationMethod switches on these values.
	 */
	private int mHousingType = 1;// 房贷类型
	/**
	 * Effective business annual rate in percent: the base rate times the multiple, written only by
	 * setBusinessRate. For example, 4.9 times 1.1 gives 5.39.
	 */
	private float mBusinessRateSum;
	/**
	 * Provident annual rate in percent, written by the provident text watcher and by
	 * setProvidentRate. It keeps its old value when the text does not parse.
	 */
	private float mProvidentRateSum;

	/**
	 * 创建Activity调用初始化方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The five init calls that follow depend on their order. initView fills the rate fields
		// before initSetListener attaches the watchers, so that first fill fires no watcher. The
		// explicit setBusinessRate and setProvidentRate calls then derive the effective rates from
		// that text.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mortgage_calculator_layout);
		initTitles(); // 标题
		initView(); // 控件
		initSetListener(); // 监听事件
		initRequest(); // 获取利率
		setBusinessRate(); // 默认商业贷利率
		setProvidentRate(); // 默认公积金利率
	}

	/**
	 * 初始化标题
	 */
	protected void initTitles() {
		mLeftTitleView = (TextView) findViewById(R.id.left_view);
		mLeftTitleView.setText("  ");
		mLeftTitleView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishCurrent();
			}
		});
		TextView centerTitleView = (TextView) findViewById(R.id.center_view);
		centerTitleView.setText("房贷计算器");

	}

	/*
	 * 初始化控件属性
	 */
	private void initView() {
		// Built here rather than lazily, so the back key and touch handlers always find an
		// instance, even before the first calculation.
		mResultPopupWindow = new ComputedResultPopupWindow(this, mTitleBar); // "计算结果"弹层
		mHousingTypes = (RadioGroup) findViewById(R.id.housing_types);
		mPaymentMethod = (RadioGroup) findViewById(R.id.payment_method);
		mBusinessLoanSum = (EditText) findViewById(R.id.business_loan_sum);
		mProvidentLoanSum = (EditText) findViewById(R.id.provident_loan_sum);
		mloanYear = (TextView) findViewById(R.id.loan_year);
		mYearSeekbar = (SeekBar) findViewById(R.id.year_seekbar);
		mViewDivider = findViewById(R.id.view_divider);
		mBusinessLoanLayout = (LinearLayout) findViewById(R.id.business_loan_layout);
		mBusinessLayout = (LinearLayout) findViewById(R.id.business_layout);
		mBusinessRate = (EditText) findViewById(R.id.business_rate);
		mBusinessNum = (EditText) findViewById(R.id.business_num);
		mBusinessSum = (TextView) findViewById(R.id.business_rate_sum);
		mBusinessRateYear = (TextView) findViewById(R.id.business_rate_year);
		mYear = (TextView) findViewById(R.id.year);
		mTitleBar = findViewById(R.id.title_bar);
		mTranslucent = findViewById(R.id.translucent_bg);
		mProvidentLoanLayout = (LinearLayout) findViewById(R.id.provident_loan_layout);
		mProvidentFundLayout = (LinearLayout) findViewById(R.id.provident_fund_layout);
		mProvidentFundRate = (EditText) findViewById(R.id.provident_fund_rate);
		mProvidentRateYear = (TextView) findViewById(R.id.provident_rate_year);
		mCalculateBtn = (Button) findViewById(R.id.calculate_btn);
		// The starting visibility matches the business-loan case of the housing-type listener, to
		// agree with the default mHousingType of 1.
		mBusinessLayout.setVisibility(View.VISIBLE);
		mBusinessLoanLayout.setVisibility(View.VISIBLE);
		mProvidentLoanLayout.setVisibility(View.GONE);
		mProvidentFundLayout.setVisibility(View.GONE);
		mViewDivider.setVisibility(View.GONE);
		mTranslucent.setVisibility(View.GONE);
		// 设置默认利率
		setRate(mYearSeekbar.getProgress());
	}

	/*
	 * 初始化事件监听
	 */
	private void initSetListener() {
		// 房贷类型
		mHousingTypes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing both amounts on every type change stops a figure typed for the old loan
				// type from being carried into the new layout.
				mBusinessLoanSum.setText("");
				mProvidentLoanSum.setText("");
				// The visibility of the four layouts and the divider decides which inputs exist,
				// and mHousingType decides which inputs calculationMethod validates. The two are
				// set together here so they stay in step.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.commercial_loan:
					mHousingType = 1;
					mBusinessLayout.setVisibility(View.VISIBLE);
					mBusinessLoanLayout.setVisibility(View.VISIBLE);
					mProvidentLoanLayout.setVisibility(View.GONE);
					mProvidentFundLayout.setVisibility(View.GONE);
					mViewDivider.setVisibility(View.GONE);
					break;

				case R.id.combination:
					mHousingType = 0;
					mViewDivider.setVisibility(View.VISIBLE);
					mBusinessLayout.setVisibility(View.VISIBLE);
					mBusinessLoanLayout.setVisibility(View.VISIBLE);
					mProvidentLoanLayout.setVisibility(View.VISIBLE);
					mProvidentFundLayout.setVisibility(View.VISIBLE);
					break;

				case R.id.provident_fund:
					mHousingType = 2;
					mViewDivider.setVisibility(View.GONE);
					mBusinessLayout.setVisibility(View.GONE);
					mBusinessLoanLayout.setVisibility(View.GONE);
					mProvidentLoanLayout.setVisibility(View.VISIBLE);
					mProvidentFundLayout.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});
		// 还款方式
		mPaymentMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
				case R.id.plus_interest:
					mPaymentType = true;
					break;

				case R.id.average_capital:
					mPaymentType = false;
					break;

				default:
					break;
				}
			}
		});
		// 贷款期限
		mYearSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 stands for a six-month term and shows the text "6个月". The calculation
				// routines compare against that exact text to get 6 periods, so changing this
				// label breaks them. Progress 20 shows "20", which gives 240 monthly periods.
				if (progress == 0) {
					mloanYear.setText("6个月");
					mYear.setVisibility(View.GONE);
				} else {
					mloanYear.setText(progress + "");
					mYear.setVisibility(View.VISIBLE);
				}
				// Rewriting the rate fields fires their text watchers, so the effective rates
				// follow the new term bracket at once.
				setRate(progress);
			}
		});
		// 商业贷款金额
		mBusinessLoanSum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {// 获得焦点
					// Focusing an amount field wipes its content, so each entry starts from empty
					// text.
					mBusinessLoanSum.setText("");
				}
			}
		});
		// 公积金贷款金额
		mProvidentLoanSum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {// 获得焦点
					mProvidentLoanSum.setText("");
				}
			}
		});
		// 点击半透明背景
		mTranslucent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing the popup, hiding the backdrop and re-enabling the title back button
				// always happen together. onKeyDown and onTouchEvent repeat the same three steps.
				mResultPopupWindow.dismiss();
				mTranslucent.setVisibility(View.GONE);
				setLeftViewEnable(true);
			}
		});
		// 公积金利率光标移动
		mProvidentFundRate.setOnClickListener(moveCursorListener);
		// 商业贷款利率光标移动
		mBusinessRate.setOnClickListener(moveCursorListener);
		// 商业贷款倍数
		mBusinessNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {// 获得焦点
					// Clearing the multiple fires businessRateTextWatcher. With an empty multiple,
					// setBusinessRate treats it as 0, so the effective business rate becomes 0
					// until a new multiple is typed.
					mBusinessNum.setText("");
				}
			}
		});
		// 商业贷款利率输入监听
		mBusinessRate.addTextChangedListener(businessRateTextWatcher);
		// The same watcher serves the rate field and the multiple field, because the effective
		// rate depends on both.
		mBusinessNum.addTextChangedListener(businessRateTextWatcher);
		// 开始计算
		mCalculateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calculationMethod();
			}
		});
		// 公积金利率输入监听
		mProvidentFundRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				float rate;
				// On empty text, the stored provident rate is set to 0 and the year label shows
				// "0.0%".
				if (TextUtils.isEmpty(mProvidentFundRate.getText().toString())) {
					showToast("公积金利率不能为空!");
					mProvidentRateSum = 0;
				} else if (startWithQuot(mProvidentFundRate)) {
					// Text such as ".5" is replaced with "0", and the cursor is put after it.
					// setText fires this watcher again with "0", which then parses as 0 through
					// the last branch.
					mProvidentFundRate.setText("0");
					mProvidentFundRate.setSelection(1);
					mProvidentRateSum = 0;
				} else {
					rate = stringToFloat(mProvidentFundRate.getText().toString());
					if (rate >= 0) {
						mProvidentRateSum = rate;
					} else {
						// A negative result includes the -1 that stringToFloat returns after it
						// has already shown a format toast. Here the stored rate and the label are
						// left unchanged.
						return;
					}
				}
				mProvidentRateYear.setText(String.valueOf(mProvidentRateSum) + "%");
			}
		});
	}

	/**
	 * 商业贷款利率输入监听
	 */
	TextWatcher businessRateTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit to the rate or the multiple recomputes mBusinessRateSum from both fields.
			setBusinessRate();
		}
	};
	
	/**
	 * 商业贷款利率计算
	 * 利率输入框，或者，倍数输入框
	 */
	private void setBusinessRate() {
		float rate;
		// An empty rate counts as 0 but still goes on, so the multiple is still checked and both
		// labels show zero-based values.
		if (TextUtils.isEmpty(mBusinessRate.getText().toString())) {
			rate = 0;
			showToast("商业贷利率不能为空!");
		} else if (startWithQuot(mBusinessRate)) {
			// setText here fires this method again through the watcher. The nested call sees "0"
			// and finishes first, then this call goes on with rate 0.
			mBusinessRate.setText("0");
			mBusinessRate.setSelection(1);
			rate = 0;
		} else {
			rate = stringToFloat(mBusinessRate.getText().toString());
			// Written as a negated comparison so that a NaN rate also returns, because NaN >= 0 is
			// false.
			if (!(rate >= 0)) {
				return;
			}
		}
		float num = 0;
		// An empty multiple leaves num at 0, so the effective rate becomes 0 instead of the call
		// stopping.
		if (!TextUtils.isEmpty(mBusinessNum.getText().toString())) {
			if (startWithQuot(mBusinessNum)) {
				mBusinessNum.setText("0");
				mBusinessNum.setSelection(1);
				num = 0;
			} else {
				num = stringToFloat(mBusinessNum.getText().toString());
				if (!(num >= 0)) {
					return;
				}
			}
		}
		mBusinessRateSum = rate * num;
		// NaN can still arise here when the text parses to infinity and the multiple is 0.
		// Infinity times 0 is NaN, and then no label is updated.
		if (new Float(mBusinessRateSum).isNaN()) {
			showToast("您输入的贷款数目或利率格式不正确，请检查后重新输入");
		} else {
		    // Only the product is shown rounded to three decimals. The stored mBusinessRateSum
		    // keeps the unrounded float that the calculations use.
		    mBusinessSum.setText(String.valueOf(getRefusalThreeFloat(rate * num)) + "%");
		    mBusinessRateYear.setText(String.valueOf(rate) + "%");
		}
	}

	/**
	 * 公积金利率计算
	 */
	private void setProvidentRate() {
		float rate = 0;
		// Unlike the provident watcher, this does not reset mProvidentRateSum on empty text. The
		// label still shows whatever value was stored before.
		if (TextUtils.isEmpty(mProvidentFundRate.getText().toString())) {
			showToast("公积金利率不能为空!");
		} else {
			rate = stringToFloat(mProvidentFundRate.getText().toString());
			if (rate >= 0) {
				mProvidentRateSum = rate;
			} else {
				return;
			}
		}
		mProvidentRateYear.setText(String.valueOf(mProvidentRateSum) + "%");
	}

	/**
	 * 保留两位小数
	 */
	private float getRefusalFloat(float f) {
		// BigDecimal(float) takes the exact binary value of the float, rounds it half-up to two
		// places, then converts back to float. The printed string can therefore show fewer digits,
		// for example 12.5 rather than 12.50.
		return new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 保留三位小数
	 */
	private float getRefusalThreeFloat(float f) {
		// Same rounding as getRefusalFloat, but to three places, for the effective business rate
		// label.
		return new BigDecimal(f).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/* 利率编辑框，点击时移动光标 */
	View.OnClickListener moveCursorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Serves both rate fields, which differ only in the view id that is passed on.
			moveCursor(v.getId());
		}
	};

	/**
	 * 移动光标到最后
	 */
	private void moveCursor(int id) {
		// Puts the cursor after the last character on each click, so typing appends to the
		// existing rate.
		int lastIndex = ((EditText) findViewById(id)).getText().toString().length();
		((EditText) findViewById(id)).setSelection(lastIndex);
	}

	/**
	 * 商业贷款等额本息计算方法
	 */
	private void commercialCapital(TextView textLoan, float rateSum) {
		// The amount is entered in units of 10,000. A negative parse result, which includes the -1
		// format-error sentinel, stops here without a popup.
		float rate = stringToFloat(textLoan.getText().toString());
		if (!(rate >= 0)) {
			return;
		}
		// 贷款金额（单位：元）
		float loanSum = rate * 10000;
		// 贷款期数（单位：月）
		int repaymentNum;
		// The "6个月" text set by the seekbar listener means 6 periods. Any other text is whole
		// years, for example "30" gives 360. Integer.parseInt relies on the label only ever
		// holding digits or that exact text.
		if (mloanYear.getText().toString().equals("6个月")) {
			repaymentNum = 6;
		} else {
			repaymentNum = Integer.parseInt(mloanYear.getText().toString()) * 12;
		}
		// 还款总额（单位：元）
		float repaymentSum = LoanUtil.commercialLoanCapital(loanSum, repaymentNum, rateSum / 1200);
		Float nan = new Float(repaymentSum);
		if (nan.isNaN()) {
			showToast("您输入的贷款数目或利率格式不正确，请检查后重新输入");
		} else {
			String year;
			// The popup takes the term in years, so six months is passed as "0.5".
			if (mloanYear.getText().toString().equals("6个月")) {
				year = "0.5";
			} else {
				year = mloanYear.getText().toString();
			}
			mResultPopupWindow = null;
			mResultPopupWindow = new ComputedResultPopupWindow(this, mTitleBar);
			// Amount, total repayment and total interest are shown back in units of 10,000,
			// rounded to two decimals. The monthly payment stays in plain units. For example,
			// amount 100 and a total of 1,570,000 show 100.0, 157.0 and 57.0.
			mResultPopupWindow.setPlusInterest(String.valueOf(getRefusalFloat(loanSum / 10000)),
					String.valueOf(getRefusalFloat(repaymentSum / 10000)),
					String.valueOf(getRefusalFloat((repaymentSum - loanSum) / 10000)), year, String.valueOf(getRefusalFloat(repaymentSum / repaymentNum)));
			mTranslucent.setVisibility(View.VISIBLE);
			setLeftViewEnable(false);
			mResultPopupWindow.show();
		}
	}

	/**
	 * 组合贷款等额本息计算方法
	 */
	private void combinationCapital(TextView businessLoan, float businessRateSum, TextView providentLoan, float providentRateSum) {
		// The term is parsed before any amount, so both loans in the combination share one period
		// count.
		int repaymentNum;
		if (mloanYear.getText().toString().equals("6个月")) {
			repaymentNum = 6;
		} else {
			repaymentNum = Integer.parseInt(mloanYear.getText().toString()) * 12;
		}
		float rate = stringToFloat(businessLoan.getText().toString());
		if (!(rate >= 0)) {
			return;
		}
		// 商业贷款金额（单位：元）
		float businessloanSum = rate * 10000;
		// 商业贷款还款总额（单位：元）
		float businessrepaySum = LoanUtil.commercialLoanCapital(businessloanSum, repaymentNum, businessRateSum / 1200);
		Float nan = new Float(businessrepaySum);
		// Only the business total is checked for NaN. The provident total is added in unchecked.
		if (nan.isNaN()) {
			showToast("您输入的贷款数目或利率格式不正确，请检查后重新输入");
		} else {
			// A bad provident amount returns silently here. The format toast has already come from
			// stringToFloat.
			rate = stringToFloat(providentLoan.getText().toString());
			if (!(rate >= 0)) {
				return;
			}
			// 公积金贷款金额（单位：元）
			float providentloanSum = stringToFloat(providentLoan.getText().toString()) * 10000;
			// 公积金贷款还款总额（单位：元）
			float providentrepaySum = LoanUtil.commercialLoanCapital(providentloanSum, repaymentNum, providentRateSum / 1200);
			mResultPopupWindow = null;
			mResultPopupWindow = new ComputedResultPopupWindow(this, mTitleBar);
			String year;
			if (mloanYear.getText().toString().equals("6个月")) {
				year = "0.5";
			} else {
				year = mloanYear.getText().toString();
			}
			// The two loans are added before dividing and rounding, so the shown figures are
			// combined totals, and the monthly payment is the combined total divided by the number
			// of periods.
			mResultPopupWindow.setPlusInterest(String.valueOf(getRefusalFloat((businessloanSum + providentloanSum) / 10000)), String.valueOf(getRefusalFloat((businessrepaySum + providentrepaySum) / 10000)), String.valueOf(getRefusalFloat((businessrepaySum + providentrepaySum - (businessloanSum + providentloanSum)) / 10000)), year, String.valueOf(getRefusalFloat((businessrepaySum + providentrepaySum) / repaymentNum)));
			mTranslucent.setVisibility(View.VISIBLE);
			setLeftViewEnable(false);
			mResultPopupWindow.show();
		}
	}

	/**
	 * 组合贷款等额本金计算方法
	 */
	private void combinationAverage(TextView businessLoan, float businessRateSum, TextView providentLoan, float providentRateSum) {
		int repaymentNum;
		if (mloanYear.getText().toString().equals("6个月")) {
			repaymentNum = 6;
		} else {
			repaymentNum = Integer.parseInt(mloanYear.getText().toString()) * 12;
		}
		float rate;
		float businessrepaySum = 0;
		float providentrepaySum = 0;
		float businessFirst = 0; // 首月应还金额（单位：元）
		float businessLast = 0; // 末月应还金额（单位：元）
		float providentFirst = 0; // 首月应还金额（单位：元）
		float providentLast = 0; // 末月应还金额（单位：元）
		float businessrateMonth;
		float providentrateMonth;
		float businessloanSum;
		float providentloanSum;
		// The business amount is checked first and the provident amount inside it. A negative
		// parse for either one returns before any popup.
		rate = stringToFloat(businessLoan.getText().toString());
		if (rate >= 0) {
			// 商业贷款金额（单位：元）
			businessloanSum = stringToFloat(businessLoan.getText().toString()) * 10000;
			// 商业贷款月利率
			businessrateMonth = businessRateSum / 1200;
			// 首月应还
			businessFirst = LoanUtil.commercialLoanAverage(businessloanSum, repaymentNum, businessrateMonth, 1);
			// 末月应还
			businessLast = LoanUtil.commercialLoanAverage(businessloanSum, repaymentNum, businessrateMonth, repaymentNum);
			// Each period's equal-principal payment comes from LoanUtil for periods 1 to n, and
			// the total is their sum. The work grows with the term, for example 360 calls for 30
			// years.
			for (int i = 0; i < repaymentNum; i++) {
				// 商业贷款还款总额（单位：元）
				businessrepaySum = businessrepaySum + LoanUtil.commercialLoanAverage(businessloanSum, repaymentNum, businessrateMonth, i + 1);
			}
			rate = stringToFloat(providentLoan.getText().toString());
			if (rate >= 0) {
				// 公积金贷款金额（单位：元）
				providentloanSum = stringToFloat(providentLoan.getText().toString()) * 10000;
				// 公积金贷款月利率
				providentrateMonth = providentRateSum / 1200;
				// 首月应还
				providentFirst = LoanUtil.commercialLoanAverage(providentloanSum, repaymentNum, providentrateMonth, 1);
				// 末月应还
				providentLast = LoanUtil.commercialLoanAverage(providentloanSum, repaymentNum, providentrateMonth, repaymentNum);
				for (int i = 0; i < repaymentNum; i++) {
					// 公积金贷款还款总额（单位：元）
					providentrepaySum = providentrepaySum + LoanUtil.commercialLoanAverage(providentloanSum, repaymentNum, providentrateMonth, i + 1);
				}
			} else {
				return;
			}
		} else {
			return;
		}
		// Both loans are valid when execution reaches this point. Each return above skips the
		// popup entirely.
		String year;
		if (mloanYear.getText().toString().equals("6个月")) {
			year = "0.5";
		} else {
			year = mloanYear.getText().toString();
		}
		mResultPopupWindow = null;
		mResultPopupWindow = new ComputedResultPopupWindow(this, mTitleBar);
		// The first-month and last-month figures are the sums of both loans' payments for those
		// months, passed in plain units rather than in units of 10,000.
		mResultPopupWindow.setAverageCapital(String.valueOf(getRefusalFloat((providentloanSum + businessloanSum) / 10000)), String.valueOf(getRefusalFloat((providentrepaySum + businessrepaySum) / 10000)), String.valueOf(getRefusalFloat((providentrepaySum + businessrepaySum - (providentloanSum + businessloanSum)) / 10000)), year, String.valueOf(getRefusalFloat(businessFirst + providentFirst)), String.valueOf(getRefusalFloat(businessLast + providentLast)));
		mTranslucent.setVisibility(View.VISIBLE);
		setLeftViewEnable(false);
		mResultPopupWindow.show();
	}

	/**
	 * 商业贷款等额本金计算方法
	 */
	private void commercialAverage(TextView textLoan, float rateSum) {
		float rate;
		// 贷款月利率
		float rateMonth = 0;
		float repaymentSum = 0; // 还款总额（单位：元）
		float firstMonth = 0; // 首月应还金额（单位：元）
		float lastMonth = 0; // 末月应还金额（单位：元）
		int repaymentNum;
		float loanSum;
		rate = stringToFloat(textLoan.getText().toString());
		// Takes the same negative check as commercialCapital. The difference is that the total
		// comes from summing each month, because equal-principal payments change from month to
		// month.
		if (rate >= 0) {
			// 贷款金额（单位：元）
			loanSum = stringToFloat(textLoan.getText().toString()) * 10000;
			// 贷款期数（单位：月）
			if (mloanYear.getText().toString().equals("6个月")) {
				repaymentNum = 6;
			} else {
				repaymentNum = Integer.parseInt(mloanYear.getText().toString()) * 12;
			}
			rateMonth = rateSum / 1200;
			// 首月应还
			firstMonth = LoanUtil.commercialLoanAverage(loanSum, repaymentNum, rateMonth, 1);
			// 末月应还
			lastMonth = LoanUtil.commercialLoanAverage(loanSum, repaymentNum, rateMonth, repaymentNum);
			for (int i = 0; i < repaymentNum; i++) {
				// Periods are numbered from 1, so the loop passes i + 1, and the last call matches
				// the lastMonth lookup above.
				repaymentSum = repaymentSum + LoanUtil.commercialLoanAverage(loanSum, repaymentNum, rateMonth, i + 1);
			}
		} else {
			return;
		}
		mResultPopupWindow = null;
		mResultPopupWindow = new ComputedResultPopupWindow(this, mTitleBar);
		String year;
		if (mloanYear.getText().toString().equals("6个月")) {
			year = "0.5";
		} else {
			year = mloanYear.getText().toString();
		}
		// The total interest is the summed repayment minus the amount, both divided by 10,000 and
		// rounded to two decimals.
		mResultPopupWindow.setAverageCapital(String.valueOf(getRefusalFloat(loanSum / 10000)), String.valueOf(getRefusalFloat(repaymentSum / 10000)), String.valueOf(getRefusalFloat((repaymentSum - loanSum) / 10000)), year, String.valueOf(getRefusalFloat(firstMonth)), String.valueOf(getRefusalFloat(lastMonth)));
		mTranslucent.setVisibility(View.VISIBLE);
		setLeftViewEnable(false);
		mResultPopupWindow.show();
	}

	/**
	 * 计算方法
	 */
	private void calculationMethod() {
		// The housing-type value decides which fields must hold text. Each failed check shows a
		// toast and returns, except for negative amounts, where stringToFloat has already shown a
		// toast for text that does not parse.
		switch (mHousingType) {
		case 1:// 商业贷款
			if (TextUtils.isEmpty(mBusinessLoanSum.getText().toString())) {
				showToast("贷款金额不能为空!");
				return;
			} else if (stringToFloat(mBusinessLoanSum.getText().toString()) == 0) {
				showToast("贷款金额不能为0!");
				return;
			} else if (stringToFloat(mBusinessLoanSum.getText().toString()) < 0) {
				return;
			} else if (TextUtils.isEmpty(mBusinessRate.getText().toString())) {
				showToast("商业贷利率不能为空!");
				return;
			} else if (mBusinessRate.getText().toString().equals("0")) {
				showToast("商业贷利率不能为0!");
				return;
			} else if (TextUtils.isEmpty(mBusinessNum.getText().toString())) {
				showToast("商业贷倍数不能为空!");
				return;
			} else if (mPaymentType) {
				// The effective rate passed here is the one that setBusinessRate last computed
				// from the rate and the multiple. It is not re-read from the fields at click time.
				commercialCapital(mBusinessLoanSum, mBusinessRateSum);
			} else {
				commercialAverage(mBusinessLoanSum, mBusinessRateSum);
			}
			break;

		case 0:// 组合贷款
			if (TextUtils.isEmpty(mBusinessLoanSum.getText().toString()) || TextUtils.isEmpty(mProvidentLoanSum.getText().toString())) {
				showToast("贷款金额不能为空!");
				return;
			} else if (stringToFloat(mBusinessLoanSum.getText().toString()) < 0 || stringToFloat(mProvidentLoanSum.getText().toString()) < 0) {
				return;
			} else if (stringToFloat(mBusinessLoanSum.getText().toString()) == 0 || stringToFloat(mProvidentLoanSum.getText().toString()) == 0) {
				showToast("贷款金额不能为0!");
				return;
			} else if (TextUtils.isEmpty(mBusinessRate.getText().toString())) {
				showToast("商业贷利率不能为空!");
				return;
			} else if (mBusinessRate.getText().toString().equals("0")) {
				showToast("商业贷利率不能为0!");
				return;
			} else if (TextUtils.isEmpty(mBusinessNum.getText().toString())) {
				showToast("商业贷倍数不能为空!");
				return;
			} else if (TextUtils.isEmpty(mProvidentFundRate.getText().toString())) {
				showToast("公积金贷款利率不能为空!");
				return;
			} else if (mProvidentFundRate.getText().toString().equals("0")) {
				showToast("公积金贷款利率不能为0!");
				return;
			} else if (mPaymentType) {
				combinationCapital(mBusinessLoanSum, mBusinessRateSum, mProvidentLoanSum, mProvidentRateSum);
			} else {
				combinationAverage(mBusinessLoanSum, mBusinessRateSum, mProvidentLoanSum, mProvidentRateSum);
			}
			break;

		case 2:// 公积金
			if (TextUtils.isEmpty(mProvidentLoanSum.getText().toString())) {
				showToast("贷款金额不能为空!");
				return;
			} else if (stringToFloat(mProvidentLoanSum.getText().toString()) == 0) {
				showToast("贷款金额不能为0!");
				return;
			} else if (stringToFloat(mProvidentLoanSum.getText().toString()) < 0) {
				return;
			} else if (TextUtils.isEmpty(mProvidentFundRate.getText().toString())) {
				showToast("公积金贷款利率不能为空!");
				return;
			} else if (mProvidentFundRate.getText().toString().equals("0")) {
				showToast("公积金贷款利率不能为0!");
				return;
			} else if (mPaymentType) {
				// The provident-only case reuses the single-loan routines with the provident
				// amount field and the provident rate. Those routines depend only on their
				// arguments and the shared term.
				commercialCapital(mProvidentLoanSum, mProvidentRateSum);
			} else {
				commercialAverage(mProvidentLoanSum, mProvidentRateSum);
			}
			break;
		}
	}

	/**
	 * 从网络中获取利率
	 */
	private void initRequest() {
		Request<CalculatorRates> mRequest = new Request<CalculatorRates>(this);
		// The response is cached, with an expiry from CommonUtil. Only loadFinish acts on it.
		// Cached results and errors are ignored, so the fields keep their stored or built-in
		// values.
		mRequest.url(ParamManage.getcCalculatorratesurl(mContext)).cache(true).expiredTime(CommonUtil.getExpiredTime_5Day()).clazz(CalculatorRates.class).listener(new ResponseListener<CalculatorRates>() {
			@Override
			public void loadFromCache(CalculatorRates cacheResponse, long dataTime) {
			}

			@Override
			public void loadFinish(CalculatorRates calculatorRate, long dataTime) {
				// An error code of 0 is the only case treated as success.
				if (calculatorRate.getErrorCode() == 0) {
					saveRate(calculatorRate.getData());
					// The new rates are saved before setRate runs, because setRate reads them back
					// from preferences for the current term. The two calls after it recompute the
					// effective rates from the refreshed text.
					setRate(mYearSeekbar.getProgress());
					setBusinessRate();
					setProvidentRate();
				}
			}

			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
			}
		}).tag(CalculatorRates.class.getSimpleName()).exec();
	}

	/**
	 * 保存利率
	 */
	private void saveRate(CalculatorRates.Rates rates) {
		// A null section is skipped, so keys saved earlier stay in place for that loan kind.
		if (rates != null) {
			if (rates.getCommercialRate() != null) {
				PreferenceManager.getInstance(mContext).saveData("commercialRate_fiLongYear", rates.getCommercialRate().getFiLongYear());
				PreferenceManager.getInstance(mContext).saveData("commercialRate_foFiYear", rates.getCommercialRate().getFoFiYear());
				PreferenceManager.getInstance(mContext).saveData("commercialRate_oneYear", rates.getCommercialRate().getOneYear());
				PreferenceManager.getInstance(mContext).saveData("commercialRate_seTrYear", rates.getCommercialRate().getSeTrYear());
			}
			if (rates.getFundRate() != null) {
				PreferenceManager.getInstance(mContext).saveData("fundRate_fFiLongYear", rates.getFundRate().getfFiLongYear());
				PreferenceManager.getInstance(mContext).saveData("fundRate_fiLowYear", rates.getFundRate().getFiLowYear());
			}
		}
	}

	/**
	 * 设置利率
	 */
	private void setRate(int year) {
		// Business rates are bracketed by term. Provident rates split only into five years or less
		// and more than five years.
		String bussiness = "";
		String providentFund = "";
		// Progress 0, the six-month term, falls in the one-year bracket together with progress 1.
		if (year <= 1) {// 一年以内的利率
			// The second argument is a literal rate string passed to the preference lookup
			// together with the key.
			bussiness = PreferenceManager.getInstance(mContext).getStringData("commercialRate_oneYear", "5.35");
			providentFund = PreferenceManager.getInstance(mContext).getStringData("fundRate_fiLowYear", "3.50");
		} else if (year == 2 || year == 3) {// 二至三年的利率
			bussiness = PreferenceManager.getInstance(mContext).getStringData("commercialRate_seTrYear", "5.75");
			providentFund = PreferenceManager.getInstance(mContext).getStringData("fundRate_fiLowYear", "3.50");
		} else if (year == 4 || year == 5) {// 四至五年的利率
			bussiness = PreferenceManager.getInstance(mContext).getStringData("commercialRate_foFiYear", "5.75");
			providentFund = PreferenceManager.getInstance(mContext).getStringData("fundRate_fiLowYear", "3.50");
		} else if (year > 5) {// 五年以上的利率
			bussiness = PreferenceManager.getInstance(mContext).getStringData("commercialRate_fiLongYear", "5.90");
			providentFund = PreferenceManager.getInstance(mContext).getStringData("fundRate_fFiLongYear", "4.00");
		}
		// Setting both fields fires their watchers once the listeners are attached, and that
		// updates mBusinessRateSum and mProvidentRateSum.
		mBusinessRate.setText(bussiness);
		mProvidentFundRate.setText(providentFund);
	}

	/*
	 * 后退时只隐藏计算结果pop,而不是直接finish
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the popup is showing, back only closes it and returns false without calling super,
		// so the activity stays open. In every other case the key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 弹出“计算结果”界面
			if (mResultPopupWindow.isShowing()) {
				mTranslucent.setVisibility(View.GONE);
				setLeftViewEnable(true);
				mResultPopupWindow.dismiss();
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/*
	 * 触摸屏幕时隐藏计算结果弹层
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 弹出“计算结果”界面
		if (mResultPopupWindow.isShowing()) {
			mTranslucent.setVisibility(View.GONE);
			setLeftViewEnable(true);
			mResultPopupWindow.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/*
	 * 设置标题左边按钮是否可用
	 */
	private void setLeftViewEnable(boolean isEnable) {
		// Disabled while the popup is open, so the title's back action cannot finish the screen
		// behind it.
		mLeftTitleView.setEnabled(isEnable);
		mLeftTitleView.setClickable(isEnable);
		// 重置选择状态
		if (isEnable) {
			mLeftTitleView.setTextColor(getResources().getColor(R.color.title_text_font_selector));
		} else {
			mLeftTitleView.setTextColor(getResources().getColor(R.color.bg_title_font_press));
		}
	}

	/*
	 *  String是否以“.”开头
	 */
	private boolean startWithQuot(EditText editText) {
		// Only a leading "." counts. A "." later in the text is left to Float.parseFloat.
		if (editText.getText().toString().startsWith(".", 0)) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 *  EditText输入值，转为float
	 */
	private float stringToFloat(String str) {
		// A value of -1 is returned when parsing fails, after a format toast. Callers treat any
		// negative value as invalid and return without a second message.
		float strFloat = -1;
		try {
			strFloat = Float.parseFloat(str);
		} catch (Exception e) {
			showToast("您输入的贷款数目或利率格式不正确，请检查后重新输入");
		}
		return strFloat;
	}
}
