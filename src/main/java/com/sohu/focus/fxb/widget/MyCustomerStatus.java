/*
 * Shows a five-stage progress row whose icons and labels come from state_layout_new, which is
 * inflated into this LinearLayout. setStatus first resets every stage to the gray icon and the
 * achi_line text color through initStatus. It then turns one stage red according to the status
 * code, so at most one stage is highlighted at a time.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

public class MyCustomerStatus extends LinearLayout {

	private ImageView order, taken, paly, subscrip, dealed;
	private TextView cdetailsOrderedTx, cdetailsTakedTx, cdetailsPayedTx,
			cdetailsCommissionTx, cdetailsDealedTx;

	private Context context;

	/**
	 * This constructor does not inflate the layout, so the child fields stay null; setStatus needs
	 * an instance built by the two-argument constructor.
	 */
	public MyCustomerStatus(Context context) {
		super(context);
	}

	public MyCustomerStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	private void findViews() {
		// The layout is attached to this view, so the returned view is this LinearLayout and the
		// lookups below search its new children.
		View view = View.inflate(context, R.layout.state_layout_new, this);

		order = (ImageView) view.findViewById(R.id.order);
		taken = (ImageView) view.findViewById(R.id.taken);
		paly = (ImageView) view.findViewById(R.id.paly);
		subscrip = (ImageView) view.findViewById(R.id.subscrip);
		dealed = (ImageView) view.findViewById(R.id.dealed);

		cdetailsOrderedTx = (TextView) view
				.findViewById(R.id.cdetails_ordered_tx);
		cdetailsTakedTx = (TextView) view.findViewById(R.id.cdetails_taked_tx);
		cdetailsPayedTx = (TextView) view.findViewById(R.id.cdetails_payed_tx);
		cdetailsCommissionTx = (TextView) view
				.findViewById(R.id.cdetails_commission_tx);
		cdetailsDealedTx = (TextView) view
				.findViewById(R.id.cdetails_dealed_tx);
	}

	/**
	 * Status codes map to stages as follows: 1 to order, 3 to taken, 4 to paly, 5 to dealed and 7
	 * to subscrip. Any other code, such as 2 or 6, leaves all five stages gray. Example:
	 * setStatus(4) grays every stage, then makes the paly icon and the payed label red.
	 */
	public void setStatus(int status) {

		initStatus(order, cdetailsOrderedTx);
		initStatus(taken, cdetailsTakedTx);
		initStatus(paly, cdetailsPayedTx);
		initStatus(subscrip, cdetailsCommissionTx);
		initStatus(dealed, cdetailsDealedTx);

		switch (status) {
		case 1://已下单
			order.setImageResource(R.drawable.state_red);
			cdetailsOrderedTx.setTextColor(getResources().getColor(
					R.color.fxb_text_red));
			break;
		case 3://已到访
			taken.setImageResource(R.drawable.state_red);
			cdetailsTakedTx.setTextColor(getResources().getColor(
					R.color.fxb_text_red));
			break;
		case 4://已支付
			paly.setImageResource(R.drawable.state_red);
			cdetailsPayedTx.setTextColor(getResources().getColor(
					R.color.fxb_text_red));
			break;
		case 5://已成交
			dealed.setImageResource(R.drawable.state_red);
			cdetailsDealedTx.setTextColor(getResources().getColor(
					R.color.fxb_text_red));
			break;
		case 7://结佣
			subscrip.setImageResource(R.drawable.state_red);
			cdetailsCommissionTx.setTextColor(getResources().getColor(
					R.color.fxb_text_red));
			break;
		default:
			break;
		}
	}

	private void initStatus(ImageView imageView, TextView mTextView) {
		imageView.setImageResource(R.drawable.state_gray);
		mTextView.setTextColor(getResources().getColor(R.color.achi_line));
	}
}
