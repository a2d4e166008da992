/*
 * List adapter that renders ArticleItem rows with the grid_item_article layout. It caches the
 * three text views in a ConsultViewHolder stored as the row tag, so recycled rows skip the
 * lookups.
 */
package com.telrono.healthyhelper.module.healthyguard.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.library.util.StringUtils;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.ArticleItem;

import java.util.ArrayList;

public class ConsultRecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	
	public ConsultRecordAdapter(Context context) {
		super();
		this.context = context;
		this.items = new ArrayList();
	}
	
	/**
	 * Copies the given rows into the adapter's own list, so the caller may clear its list
	 * afterwards. addItems appends instead of replacing.
	 */
	public void setItems(ArrayList items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void addItems(ArrayList items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when setItems reorders the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ConsultViewHolder viewHolder = new ConsultViewHolder(this);
			convertView = View.inflate(context, R.layout.grid_item_article, null);
			viewHolder.author = (TextView) convertView.findViewById(R.id.article_author_textview);
			viewHolder.source = (TextView) convertView.findViewById(R.id.article_from_textview);
			viewHolder.summary = (TextView) convertView.findViewById(R.id.article_title_textview);
			convertView.setTag(viewHolder);
		}
		ConsultViewHolder holder = (ConsultViewHolder) convertView.getTag();
		holder.source.setText(((ArticleItem) items.get(position)).getSource());
		String author = ((ArticleItem) items.get(position)).getAuthor();
		// A non-empty author gets 岁 appended; an empty or null one is set as it is.
		if (!StringUtils.isEmpty(author)) {
			holder.author.setText(new StringBuilder(String.valueOf(author)).append("岁").toString());
		} else {
			holder.author.setText(author);
		}
		// The summary may hold HTML markup: fromHtml reduces it to plain text, and trim drops the
		// surrounding whitespace.
		holder.summary.setText(Html.fromHtml(((ArticleItem) items.get(position)).getSummary()).toString().trim());
		
		return convertView;
	}
}
