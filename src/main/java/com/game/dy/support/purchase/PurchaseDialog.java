/*
 * Shows the payment channels as a list of buttons inside a dialog that is 60% of the screen width.
 * The dialog acts as its own ListAdapter. initChannels empties the button list, addChannel appends
 * one button per DYPurchaseInfo, and getView returns the stored buttons by position. Pressing a
 * button dismisses the dialog and passes that channel's info to DYPurchaseManager.notifyPayDialog.
 */
package com.game.dy.support.purchase;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dy.game.lib.R;
import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.DYUtils;

import java.util.ArrayList;

public class PurchaseDialog extends Dialog implements ListAdapter {

	/**
	 * 支付按钮项
	 */
	private ArrayList channelButtons;
	
	/**
	 * 列表对象
	 */
	private ListView listView;
	
	public PurchaseDialog() {
		super(DYSupportActivity.getInstance(), R.style.dy_dialog);
		setContentView(R.layout.dy_purchasechannel_dialog);
		
		int dlgWidth = DYUtils.screenWidth();
		
		WindowManager.LayoutParams dlgParams = getWindow().getAttributes();
		
		// Example: a 1080-pixel-wide screen gives a 648-pixel dialog; the int cast drops any
		// fraction.
		dlgParams.width  = (int)(dlgWidth * 0.6);
		
		getWindow().setAttributes(dlgParams);
		
		channelButtons = new ArrayList();
		listView = (ListView)findViewById(R.id.list);
		listView.setAdapter(this);
	}
	
	/**
	 * 清空所有支付按钮
	 */
	public final void initChannels() {
		channelButtons.clear();
	}
	
	/*
	 * 添加支付通道
	 */
	public final void addChannel(final DYPurchaseInfo info) {
		// Each listener captures its own info, so a click reports the channel that button was
		// built for.
		Button button = new Button(DYSupportActivity.getInstance());
		button.setText(info.getChannelName());
		button.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				PurchaseDialog.this.dismiss();
				DYPurchaseManager.notifyPayDialog(info);
			}});
		
		channelButtons.add(button);
	}
	
	
	//=================ListAdapter==================================//
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {}

	/**
	 * Neither observer method keeps the observer, so the ListView gets no notice when
	 * channelButtons changes after it has drawn.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {}

	@Override
	public int getCount() {
		return channelButtons.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the stored Button itself and ignores convertView, so each row is always the same
		// view object.
		return (View)channelButtons.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return channelButtons.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Every row reports as disabled, so the list does not treat rows as clickable items; taps are
	 * handled by each button's own listener.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
