/*
 * Adapts a list of SongStruct items to ListView rows showing song name, artist and a formatted
 * duration. getView recycles row views by keeping a ViewHolder in each view's tag, then restyles
 * the row every time. A row is highlighted when its song id matches the song at
 * Constant.positionInAlbum in the shared static playlist. In that case the duration is hidden and
 * the equalizer is shown and animated. The adapter keeps the list reference it was given, so
 * getCount and getView read that list directly.
 */
package com.normedor.booster.increase.sound.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.object.SongStruct;
import com.normedor.booster.increase.sound.utils.Utilities;
import com.normedor.booster.increase.sound.view.EqualizerView;

import java.util.ArrayList;

public class SongListAdapters extends BaseAdapter {

    /**
     * Backing list for every row; getCount, getItem and getView all index it by the ListView
     * position.
     */
    ArrayList<SongStruct> mListAlbumIMusicStruct;
    Context mContext;

    private LayoutInflater mInflater;

    /**
     * The inflater is fetched here once, but getView fetches it again from mContext before each
     * use.
     */
    public SongListAdapters(Context context, ArrayList<SongStruct> listAlbumIMusicStruct) {

        mListAlbumIMusicStruct = listAlbumIMusicStruct;
        mContext = context;
        if (mInflater == null) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

    }

    @Override
    public int getCount() {
        return mListAlbumIMusicStruct.size();
    }

    @Override
    public Object getItem(int position) {
        return mListAlbumIMusicStruct.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a song when the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means no row is available to recycle; inflating with attachToRoot
        // false leaves adding the row to the ListView.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_song, parent, false);

            // Child views are looked up once per inflated row and cached in the holder, so
            // recycled rows skip findViewById.
            holder = new ViewHolder();
            holder.equalizerView = (EqualizerView) convertView.findViewById(R.id.equalizer_view);
            holder.imageview = (ImageView) convertView.findViewById(R.id.cover_song);
            holder.tvNameDurationSongs = (TextView) convertView.findViewById(R.id.text_time);
            holder.tvNameSongListView = (TextView) convertView.findViewById(R.id.txt_name_song);
            holder.txtNameArtists = (TextView) convertView.findViewById(R.id.txt_name_artist);
            holder.contentItemView=(RelativeLayout) convertView.findViewById(R.id.content_item_view);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set as its tag when it was
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvNameSongListView.setText(mListAlbumIMusicStruct.get(position).getNameSong());
        holder.tvNameDurationSongs.setText(Utilities.milliSecondsToTimer(mListAlbumIMusicStruct.get(position).getDurationSong()));
        holder.tvNameSongListView.setText(mListAlbumIMusicStruct.get(position).getNameSong());
        holder.txtNameArtists.setText(mListAlbumIMusicStruct.get(position).getNameArtist());
        // Bars are started for every row; the else branch below stops them for rows that are not
        // playing.
        holder.equalizerView.animateBars();

        // Highlight the row of the song currently playing in the playlist
        if (mListAlbumIMusicStruct.get(position).getIdSong().toString().equalsIgnoreCase(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getIdSong().toString())) {
            // The match needs Constant.mListSongPlaylist to contain positionInAlbum as a valid
            // index, otherwise get throws IndexOutOfBoundsException; ids are compared as strings
            // ignoring case.
            holder.tvNameDurationSongs.setVisibility(View.GONE);
            holder.equalizerView.setVisibility(View.VISIBLE);
            holder.equalizerView.animateBars();
            holder.contentItemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_song_playing));
            holder.txtNameArtists.setTextColor(Color.WHITE);
            holder.tvNameSongListView.setTextColor(Color.WHITE);
        } else {
            // Every property the playing branch changes is reset here, because a recycled view
            // keeps the previous row's visibility, colours and animation.
            holder.equalizerView.setVisibility(View.INVISIBLE);
            holder.tvNameDurationSongs.setVisibility(View.VISIBLE);
            holder.equalizerView.stopBars();
            holder.contentItemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_song_normal));
            holder.txtNameArtists.setTextColor(mContext.getResources().getColor(R.color.grey_color));
            holder.tvNameSongListView.setTextColor(mContext.getResources().getColor(R.color.grey_color));
        }

        return convertView;
    }

    /**
     * Holds references to a row's child views so getView can reach them through the view's tag.
     */
    private class ViewHolder {
        TextView tvNameSongListView, tvNameDurationSongs, txtNameArtists;
        ImageView imageview;
        EqualizerView equalizerView;
        RelativeLayout contentItemView;
    }
}
