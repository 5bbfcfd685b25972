/*
 * Lists the locally saved customer drafts and lets each be sent. The list is read from the
 * database once, when the view is built. Sending replaces the panel's content with an add-customer
 * form prefilled from the draft. The draft itself then reaches the form as message 1 on the form's
 * handler. The draft row is deleted from the table only when the network is up at that moment.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.Drafts;
import com.mibevik.util.Common;

import java.util.List;

/**
 * The drafts box (a view in MainActivity.panel, under the customer tab bar): the customers kept in
 * the drafts table. Sending one hands it to a new add-customer form (its handler's message 1),
 * which uploads it; a draft handed over for sending leaves the box.
 */
public class ClientDraftActivity extends CustomerManagermentLayout {

	private Context context;
	private List<Drafts> drafts;

	public ClientDraftActivity(Context context) {
		super(context);
		this.context = context;
		View baseView = ((Activity) context).getLayoutInflater().inflate(R.layout.client_draft, this);
		initTopView(baseView);
		// This snapshot is not reread, so rows deleted later stay listed until the view is built
		// again.
		drafts = DBDao.getInstance(context).getDrafts(MainActivity.database);
		ListView listView = (ListView) baseView.findViewById(R.id.draft_listView);
		// With no drafts the list shows draft_empty instead of nothing.
		listView.setEmptyView(baseView.findViewById(R.id.draft_empty));
		listView.setAdapter(new DraftAdapter());
	}

	/** Sends the draft from the add-customer form, filled with it; offline it stays in the box. */
	private void send(Drafts draft) {
		// Offline the row stays in the table, yet the form is still opened with it.
		if (Common.isNetworkAvailable(context)) {
			DBDao.getInstance(context).deleteDrafts(draft.getId(), MainActivity.database);
		}
		// The old content is removed before the form is filled in and placed, and the panel is
		// then opened.
		MainActivity.panel.removePanelContainer();
		ClientAddCustomerLayout view = new ClientAddCustomerLayout(context);
		((TextView) view.findViewById(R.id.serial)).setText(draft.getSerialNo());
		((TextView) view.findViewById(R.id.password)).setText(draft.getPassword());
		((TextView) view.findViewById(R.id.first_name)).setText(draft.getName());
		((TextView) view.findViewById(R.id.phone_number)).setText(draft.getPhoneNum());
		((TextView) view.findViewById(R.id.maintenance_mileage)).setText(draft.getServiceCycle());
		MainActivity.panel.fillPanelContainer(view);
		MainActivity.panel.openthreePanelContainer();
		// The message is sent only after the form is in the panel, so its handler works on a view
		// that is already shown.
		view.handler.obtainMessage(1, draft).sendToTarget();
	}

	private class DraftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return drafts.size();
		}

		@Override
		public Object getItem(int position) {
			return drafts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are only positions, because drafts are not given stable ids here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every field and the click listener are set again on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.client_draft_item, parent, false);
			}
			final Drafts draft = drafts.get(position);
			((TextView) convertView.findViewById(R.id.draft_name)).setText(draft.getName());
			((TextView) convertView.findViewById(R.id.draft_serial)).setText(draft.getSerialNo());
			// The listener captures this position's draft, so a recycled row never sends the draft
			// it showed before.
			convertView.findViewById(R.id.draft_send).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					send(draft);
				}
			});
			return convertView;
		}
	}
}
