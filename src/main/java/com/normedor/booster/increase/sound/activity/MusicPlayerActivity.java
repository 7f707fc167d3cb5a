/*
 * Screen that controls MusicPlayerService: every button, row tap and seek drag becomes an action
 * intent sent with startService. The service answers with MessageEvents on EventBus, which update
 * the title, time, seek bar and list. Both sides share Constant.positionInAlbum and
 * Constant.mListSongPlaylist, so a row tap writes the position before sending the play request
 * that reads it. Events arrive only between onStart and onStop, while the activity is registered.
 * A spinner swaps one page fragment into the container, and the search box forwards its text to
 * whichever page is showing.
 */
package com.normedor.booster.increase.sound.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.adapter.SongListAdapters;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.object.MessageEvent;
import com.normedor.booster.increase.sound.service.MusicPlayerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import telvorix.visualplayer.App;
import telvorix.visualplayer.fragment.AboutFragment;
import telvorix.visualplayer.fragment.EqualizerListFragment;
import telvorix.visualplayer.fragment.GroupGridFragment;
import telvorix.visualplayer.fragment.ModeListFragment;
import telvorix.visualplayer.fragment.SearchListFragment;
import telvorix.visualplayer.fragment.TrackListFragment;
import telvorix.visualplayer.fragment.VisualModeSearchFragment;
import telvorix.visualplayer.fragment.VisualizerSettingsFragment;

/**
 * The player (song list, controls, seek bar) under the visualizer, and the visual player's pages,
 * one at a time, chosen with the page spinner.
 */
public class MusicPlayerActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private ListView listSong;
    private SongListAdapters songAdapter;
    private TextView txtSongName, txtTime;
    private Button btnPlay;
    private SeekBar seekBar;
    private SearchView searchView;
    /**
     * True while the user holds the seek bar, so time updates do not move the thumb under the
     * finger.
     */
    private boolean dragging;
    /**
     * Cleared in onDestroy to end the thread that waits for the songs.
     */
    private boolean alive = true;
    /**
     * -1 so that the first showPage(0) is not mistaken for the page already shown.
     */
    private int page = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        listSong = (ListView) findViewById(R.id.list_song);
        txtSongName = (TextView) findViewById(R.id.txt_song_name);
        txtTime = (TextView) findViewById(R.id.txt_time);
        btnPlay = (Button) findViewById(R.id.btn_play);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);

        listSong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The service compares this with the song it has loaded: another row loads and
                // starts that song, while the loaded song's own row just resumes it.
                Constant.positionInAlbum = position;
                send(Constant.ACTION_PLAY);
            }
        });
        findViewById(R.id.btn_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(Constant.ACTION_PRE);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(Constant.ACTION_NEXT);
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no service yet, getInstance() is null and the button sends PLAY, which also
                // creates the service.
                MusicPlayerService service = MusicPlayerService.getInstance();
                send(service != null && service.isPlaying() ? Constant.ACTION_PAUSE : Constant.ACTION_PLAY);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // While it knows a drag is on, the service stops posting the time, until the stop
                // action below.
                send(Constant.ACTION_START_CHANGE_SEEKBAR);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // The progress goes as a 0..100 share of the song, and the service turns it into
                // milliseconds.
                startService(new Intent(MusicPlayerActivity.this, MusicPlayerService.class)
                        .setAction(Constant.ACTION_STOP_CHANGE_SEEKBAR)
                        .putExtra(MusicPlayerService.EXTRA_PROGRESS, seekBar.getProgress()));
            }
        });

        Spinner spinner = (Spinner) findViewById(R.id.spn_page);
        spinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.player_pages, android.R.layout.simple_spinner_dropdown_item));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showPage(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Showing page 0 here makes the spinner's first selection callback, for item 0, hit the
        // page check and do nothing.
        showPage(0);

        // The songs load in the background: the list gets its adapter once they are in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 20 ms until App.getTracks() is non-null or the activity is
                // destroyed; an interrupt ends the thread quietly.
                while (App.getTracks() == null && alive) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!alive) return;
                // Views may only be touched on the UI thread, so the adapter is built and set
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        songAdapter = new SongListAdapters(MusicPlayerActivity.this, Constant.mListSongPlaylist);
                        listSong.setAdapter(songAdapter);
                        updateSongInfo();
                    }
                });
            }
        }).start();
    }

    private void send(String action) {
        // Each action is a separate start request; the first one creates the service, which
        // handles each action in onStartCommand.
        startService(new Intent(this, MusicPlayerService.class).setAction(action));
    }

    private void showPage(int position) {
        // Choosing the page already showing keeps the current fragment and its state.
        if (position == page) return;
        page = position;
        // Cleared first, while the old page (if ready) still listens.
        searchView.setQuery("", false);
        Fragment fragment;
        switch (position) {
            case 0: fragment = TrackListFragment.newInstance(); break;
            case 1: fragment = GroupGridFragment.newInstance(); break;
            case 2: fragment = ModeListFragment.newInstance(); break;
            case 3: fragment = VisualModeSearchFragment.newInstance(); break;
            case 4: fragment = EqualizerListFragment.newInstance(); break;
            case 5: fragment = SearchListFragment.newInstance(); break;
            case 6: fragment = VisualizerSettingsFragment.newInstance(); break;
            default: fragment = AboutFragment.newInstance(); break;
        }
        // commit() runs later, so findFragmentById still finds the old page until this transaction
        // executes; positions past 6 fall through to the About page.
        getFragmentManager().beginTransaction().replace(R.id.page_container, fragment).commit();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A page's filter needs its adapter, which it builds once its data has loaded.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.page_container);
        // A query reaches the page only when the page implements the listener, has its view, and a
        // RecyclerView in that view has an adapter; otherwise, returning false leaves the
        // SearchView to its default handling.
        if (fragment instanceof SearchView.OnQueryTextListener && fragment.getView() != null
                && hasAdapter(fragment.getView())) {
            return ((SearchView.OnQueryTextListener) fragment).onQueryTextChange(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Depth-first walk of the view tree that returns true at the first RecyclerView with an
     * adapter. Other adapter views, such as a ListView, do not count.
     */
    private static boolean hasAdapter(View view) {
        if (view instanceof RecyclerView) return ((RecyclerView) view).getAdapter() != null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasAdapter(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private void updateSongInfo() {
        MusicPlayerService service = MusicPlayerService.getInstance();
        // The bounds check skips the name while the playlist is shorter than the position, as when
        // it is still empty.
        if (Constant.positionInAlbum < Constant.mListSongPlaylist.size()) {
            txtSongName.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong());
        }
        btnPlay.setText(service != null && service.isPlaying() ? R.string.player_pause : R.string.player_play);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // With the default thread mode, this runs on the posting thread; MusicPlayerService posts
        // from the main thread, where these view updates are allowed.
        if (Constant.ACTION_UPDATE_TIME.equals(event.getMessage())) {
            txtTime.setText(event.getmCurrentTime());
            if (!dragging) seekBar.setProgress(event.getmProgress());
        } else if (Constant.ACTION_UPDATE_SONG_INFO.equals(event.getMessage())) {
            updateSongInfo();
        } else if (Constant.ACTION_UPDATE_ADAPTER.equals(event.getMessage()) && songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Events posted while the activity was stopped were missed, so the title and play button
        // are refreshed from the service.
        updateSongInfo();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        alive = false;
        super.onDestroy();
    }
}
