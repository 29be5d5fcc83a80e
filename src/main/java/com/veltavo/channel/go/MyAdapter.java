/*
 * Backs a list of Videos rows, showing each title and a YouTube thumbnail loaded with Picasso, and
 * filters rows by title. shownVideos and allVideos start as the same list. CustomFilter searches
 * allVideos on a worker thread, and publishResults swaps shownVideos on the UI thread, after which
 * getCount, getItem and getView read the new list. The search flag picks which row layout gets
 * inflated.
 */
package com.veltavo.channel.go;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lists Videos rows; shownVideos is the list on screen, allVideos the full list filtering always
 * searches.
 */
public class MyAdapter extends BaseAdapter implements Filterable{

	Activity context;
	boolean search;

	private List<String> filteredData = null;
	private List<String> filteredlink = null;

	public MyAdapter(Activity context,List<String> vid,
					 List<String> title, List<Videos> videos, boolean search) {

		this.context = context;
		this.vid = vid;
		this.title = title;
		filteredData = title;
		filteredlink = vid;
		this.search = search;

		// Both fields start as the same list; only publishResults later points shownVideos
		// elsewhere.
		this.shownVideos = videos;
		this.allVideos = videos;

	}

	private List<String> vid;
	private List<String> title;
	List<Videos> shownVideos;
	List<Videos> allVideos;
	@Override
	public int getCount() {
		return shownVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return shownVideos.get(position);
	}

	public Videos getItemAtPosition(int position) {
		return shownVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Videos does not override equals, so indexOf finds the first reference identical to the
		// item, which equals position when no reference repeats.
		return shownVideos.indexOf(getItem(position));

	}

	CustomFilter filter;
	@Override
	public Filter getFilter() {

		// Created once on first request and reused for every later filter call.
		if(filter==null)
			filter = new CustomFilter();
		return filter;
	}


	private class ViewHolder {
		TextView tv_title;
		GifImageView img_pic;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A recycled view already carries a ViewHolder tag from this branch, so the id lookups
		// only happen for new rows.
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			if (search){
				convertView = inflater.inflate(R.layout.ssmain_activity_items,
						null);}
			else{
				convertView = inflater.inflate(R.layout.main_activity_items,
						null);
			}
			// set up the ViewHolder
			holder = new ViewHolder();
			holder.tv_title = convertView.findViewById(R.id.title);
			holder.img_pic = convertView.findViewById(R.id.pic);
			// store the holder with the view.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(shownVideos.get(position).getTitle());
		// The video id fills the path segment between vi/ and /mqdefault.jpg of the thumbnail
		// address.
		String img_url = "http://img.youtube.com/vi/"+ shownVideos.get(position).getVid() +"/mqdefault.jpg";
		Picasso.with(context).load(img_url).into(holder.img_pic);

		return convertView;
	}

	class CustomFilter extends Filter{


		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// A null or empty query restores the full list itself, not a copy.
			if(constraint != null && constraint.length() > 0)
			{
				// Lower-casing both sides makes this a case-insensitive substring test, so the
				// query lion matches the title Sea Lions.
				String filterPattern = constraint.toString().toLowerCase();


				ArrayList<Videos> filters = new ArrayList<>();

				for (int i = 0;i<allVideos.size();i++)
				{
					if(allVideos.get(i).getTitle().toLowerCase().contains(filterPattern)) {
						// Matches are copied into new Videos objects, so filtered rows are not the
						// same references as those in allVideos.
						Videos v = new Videos(allVideos.get(i).getTitle(), allVideos.get(i).getVid());
						filters.add(v);
					}

				}
				filterResults.count = filters.size();
				filterResults.values = filters;
			}else{

				filterResults.count = allVideos.size();
				filterResults.values = allVideos;

			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			shownVideos=(List<Videos>) results.values;
			notifyDataSetChanged();

		}
	}
}
