package com.normedor.booster.increase.sound.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.activity.SettingActivity;
import com.normedor.booster.increase.sound.animation.BaseCreative;
import com.normedor.booster.increase.sound.animation.BaseObjectAnimator;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.service.MusicPlayerService;
import com.normedor.booster.increase.sound.utils.SharedPreferencesUtil;
import com.normedor.booster.increase.sound.utils.Utilities;
import com.normedor.booster.increase.sound.view.VerticalSeekBar;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;
import com.z.a.t.m.Xyabdf;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows five equalizer band sliders, a preset spinner, an on/off switch and a curve chart. Each
 * slider holds a 0..100 progress that is stored as a string under "row_0".."row_4" and mapped
 * linearly onto the equalizer's band level range.
 */
public class EqualizerFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int EQUALIZER_MAX_SEEKBAR = 5;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private Equalizer mEqualizer;
    private int mMinLevel;
    private int mMaxLevel;
    View view_fill_line_chart;
    private View view;
    private ImageView imgSettings;
    private ImageView imageOnOff;
    private Spinner spinnerPreset;
    private LinearLayout layoutChoosePreset;
    private TextView btnPreset;
    private TextView txv_name_present;
    // Equalizer

    private SeekBar[] mSeekBars = new SeekBar[EQUALIZER_MAX_SEEKBAR];
    private TextView[] mControlName = new TextView[EQUALIZER_MAX_SEEKBAR];
    private TextView[] mControlCustomEqualizer = new TextView[EQUALIZER_MAX_SEEKBAR];

    private TextView eqBand50hzGainText;
    private VerticalSeekBar eqBand50hzSeekbar;

    private TextView eqBand130hzGainText;
    private VerticalSeekBar eqBand130hzSeekbar;

    private TextView eqBand320hzGainText;
    private VerticalSeekBar eqBand320hzSeekbar;

    private TextView eqBand800hzGainText;
    private VerticalSeekBar eqBand800hzSeekbar;

    private TextView eqBand2khzGainText;
    private VerticalSeekBar eqBand2khzSeekbar;

    private TextView eqBand50hzText;
    private TextView eqBand130hzText;
    public boolean isFromSpinner = false;
    public boolean checked = false;

    private TextView eqBand320hzText;
    private TextView eqBand800hzText;
    private TextView eqBand2khzText;

    // Chart
    private LineChartView chart;
    private LineChartData data;
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    private int numberOfPoints = 12;

    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];

    private boolean hasLines = true;
    private View viewClickable;

    public EqualizerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EqualizerFragment.
     */
    public static EqualizerFragment newInstance(String param1, String param2) {
        // The two strings are kept in the arguments bundle so they are read back in onCreate after
        // recreation.
        EqualizerFragment fragment = new EqualizerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void findViews() {
        view_fill_line_chart = view.findViewById(R.id.view_fill_line_chart);
        view_fill_line_chart.setVisibility(View.VISIBLE);

        spinnerPreset = (Spinner) view.findViewById(R.id.spinnerPreset);
        imageOnOff = (ImageView) view.findViewById(R.id.image_on_off);
        layoutChoosePreset = (LinearLayout) view.findViewById(R.id.layout_choose_preset);
        btnPreset = (TextView) view.findViewById(R.id.btn_preset);

        //  CHART
        chart = (LineChartView) view.findViewById(R.id.line_chart);
        // EQ
        eqBand50hzGainText = (TextView) view.findViewById(R.id.eq_band50hz_gain_text);
        eqBand50hzText = (TextView) view.findViewById(R.id.eq_band50hz_text);
        eqBand50hzSeekbar = (VerticalSeekBar) view.findViewById(R.id.eq_band50hz_seekbar);

        eqBand130hzGainText = (TextView) view.findViewById(R.id.eq_band130hz_gain_text);
        eqBand130hzText = (TextView) view.findViewById(R.id.eq_band130hz_text);
        eqBand130hzSeekbar = (VerticalSeekBar) view.findViewById(R.id.eq_band130hz_seekbar);

        eqBand320hzGainText = (TextView) view.findViewById(R.id.eq_band320hz_gain_text);
        eqBand320hzText = (TextView) view.findViewById(R.id.eq_band320hz_text);
        eqBand320hzSeekbar = (VerticalSeekBar) view.findViewById(R.id.eq_band320hz_seekbar);

        eqBand800hzGainText = (TextView) view.findViewById(R.id.eq_band800hz_gain_text);
        Xyabdf.ee();
        eqBand800hzText = (TextView) view.findViewById(R.id.eq_band800hz_text);
        eqBand800hzSeekbar = (VerticalSeekBar) view.findViewById(R.id.eq_band800hz_seekbar);

        eqBand2khzGainText = (TextView) view.findViewById(R.id.eq_band2khz_gain_text);
        eqBand2khzText = (TextView) view.findViewById(R.id.eq_band2khz_text);
        eqBand2khzSeekbar = (VerticalSeekBar) view.findViewById(R.id.eq_band2khz_seekbar);

        imgSettings = (ImageView) view.findViewById(R.id.imv_settings);
        viewClickable = view.findViewById(R.id.view_clickable);
        txv_name_present = (TextView) view.findViewById(R.id.txv_name_present);
        layoutChoosePreset.setOnClickListener(this);
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
        imageOnOff.setOnClickListener(this);
        // EQ
        eqBand800hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand2khzSeekbar.setOnSeekBarChangeListener(this);
        eqBand320hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand130hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand50hzSeekbar.setOnSeekBarChangeListener(this);

        // Array index i drives equalizer band i in onProgressChanged and in the spinner listener.
        // The same order is used for the name and gain text arrays.
        mSeekBars[0] = eqBand50hzSeekbar;
        mSeekBars[1] = eqBand130hzSeekbar;
        mSeekBars[2] = eqBand320hzSeekbar;
        mSeekBars[3] = eqBand800hzSeekbar;
        mSeekBars[4] = eqBand2khzSeekbar;


        mControlName[0] = eqBand50hzText;
        mControlName[1] = eqBand130hzText;
        mControlName[2] = eqBand320hzText;
        mControlName[3] = eqBand800hzText;
        mControlName[4] = eqBand2khzText;

        mControlCustomEqualizer[0] = eqBand50hzGainText;
        mControlCustomEqualizer[1] = eqBand130hzGainText;
        mControlCustomEqualizer[2] = eqBand320hzGainText;
        mControlCustomEqualizer[3] = eqBand800hzGainText;
        mControlCustomEqualizer[4] = eqBand2khzGainText;
    }

    public void initData() {

        // Any failure here is logged. Without the player's equalizer (its service not yet
        // running) the sliders and switch are also disabled, as they would have nothing to set.
        try {
            mEqualizer = MusicPlayerService.getInstance().getEqualizer();

            // get band level range from equalizer
            short[] mBandLevellevelRange = mEqualizer.getBandLevelRange();
            mMinLevel = mBandLevellevelRange[0];
            mMaxLevel = mBandLevellevelRange[1];

            // This must run before the setSelection call below, which needs the adapter in place.
            setupSpinner();
            Log.d("EqualizerFragment11", "mMinLevel :" + mMinLevel + " mMaxLevel : " + mMaxLevel);
            // The loop assumes the equalizer has at least five bands. getCenterFreq returns
            // milliHertz, so 60000 becomes 60 before it is formatted.
            for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                Log.d("EqualizerFragment11", "getCenterFreq :" + mEqualizer.getCenterFreq((short) i));
                mControlName[i].setText(Utilities.changerTitleNumberHZ(mEqualizer.getCenterFreq((short) i) / 1000));
            }
            // "1" means a preset was last chosen, so its spinner position is restored and handled
            // by the listener set in setupSpinner. Otherwise the saved slider rows are restored.
            if (SharedPreferencesUtil.getOn_SPPreIsCustomEqualizer().equals("1")) {
                spinnerPreset.setSelection(Integer.parseInt(SharedPreferencesUtil.getpositionPresetEqualizer()));

            } else {
                setUpDataToEqualizer();

            }
            // On-Off
            if (SharedPreferencesUtil.getturnON_OFEQUALIZER().equals("1")) {
                imageOnOff.setImageResource(R.drawable.ic_switch_on);
                // Only the slider state and switch icon follow the stored flag here, and the
                // equalizer itself is not toggled.
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(true);
                }
            } else {
                imageOnOff.setImageResource(R.drawable.ic_switch_off);
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(false);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mEqualizer == null) {
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(false);
                }
                imageOnOff.setEnabled(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls. A view can have only one parent, so
        // it is detached from its old parent before being returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_equalizer, container, false);
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        findViews();

        initData();
        generateValues();
        generateData();
        // Disable viewport recalculations.
        chart.setViewportCalculationEnabled(false);

        resetViewport();
        // Menu clicks are blocked during the slide-in and allowed again only when the animation
        // ends.
        Constant.canClickMenu = false;
        Xyabdf.ee();
        BaseCreative baseCreative = new BaseCreative();
        // The view slides in from 800 pixels to the left of its resting position.
        ObjectAnimator transX = ObjectAnimator.ofFloat(view, BaseObjectAnimator.TRANSLATION_X, -800, 0);
        baseCreative.addAnimator(transX);
        Xyabdf.ee();
        baseCreative.startAnimationTogether();
        baseCreative.setDuration(300);
        baseCreative.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Constant.canClickMenu = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        Constant.currentPos = 1;
        return view;
    }

    public void setupSpinner() {

        // SPINNER
        ArrayList<String> equalizerPresetNames = new ArrayList<String>();
        equalizerPresetNames.add("Custom");
        Log.d("arraylist", equalizerPresetNames.get(0));
        // "Custom" occupies position 0, so equalizer preset p sits at spinner position p + 1.
        for (short i = 0; i < mEqualizer.getNumberOfPresets(); i++) {

            equalizerPresetNames.add(mEqualizer.getPresetName(i));
        }
        ArrayAdapter<String> equalizerPresetSpinnerAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item_equalizer, equalizerPresetNames);
        equalizerPresetSpinnerAdapter
                .setDropDownViewResource(R.layout.spinner_show);
        spinnerPreset.setAdapter(equalizerPresetSpinnerAdapter);

        spinnerPreset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The position is saved for every selection, including 0, and initData
                    // restores it on the next start.
                    SharedPreferencesUtil.setpositionPresetEqualizer(position + "");
                    if (position > 0) { // position 0 is "Custom", so the equalizer preset index is position - 1


                        isFromSpinner = true;
                        mEqualizer.usePreset((short) (position - 1));

                        for (short i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                            // This is the inverse of the mapping in onProgressChanged, turning a
                            // preset's band level back into 0..100. For a range of -1500..1500 and
                            // level 300: (300+1500)*100/3000 = 60.
                            mSeekBars[i].setProgress((mEqualizer.getBandLevel(i) - mMinLevel) * 100 / (mMaxLevel - mMinLevel));
                            checked = true;
                            SharedPreferencesUtil.setOn_SPPreIsCustomEqualizer("1");
                            Log.e("test", "is : " + isFromSpinner);
                            setPrivateRowEqualizerToShare(i, mSeekBars[i].getProgress());
                            updateDataLineChartFromSpinner();

                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void setPrivateRowEqualizerToShare(int i, int value) {
        // Stores slider progress (0..100) as a string. commit writes synchronously, so the value
        // is readable immediately afterwards.
        SharedPreferencesUtil.mEditor.putString("row_" + i, value + "");
        SharedPreferencesUtil.mEditor.commit();
    }

    public void setUpDataToEqualizer() {

        for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
            Log.d("setUpDataToEqualizer1 " + i, SharedPreferencesUtil.mSP.getString("row_" + i, "0") + "");
            // A missing row defaults to 0, and a non-numeric stored value makes parseInt throw.
            mSeekBars[i].setProgress(Integer.parseInt(SharedPreferencesUtil.mSP.getString("row_" + i, "0")));
        }

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching fails with
        // a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    // EQ

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // to handle if progress comes from the spinner
        Log.d("EqualizerFragment22", fromUser + "");
        // A pending checked flag is consumed by the next progress change, which then counts as
        // spinner-driven. Any other change clears isFromSpinner.
        if (checked == true) {
            isFromSpinner = true;
            checked = false;
        } else {
            isFromSpinner = false;

        }


        short mBandLevel = 0;
        // Maps progress 0..100 onto mMinLevel..mMaxLevel, multiplying before dividing so the
        // integer math keeps precision. For a range of -1500..1500 and progress 75: -1500 +
        // 3000*75/100 = 750.
        mBandLevel = (short) (mMinLevel + (mMaxLevel - mMinLevel) * progress / 100);
        for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {

            if (seekBar == mSeekBars[i]) {
                // Progress outside 0..100 is ignored, so no out-of-range level reaches the
                // equalizer.
                if (progress > 100 || progress < 0) {
                    return;
                } else {
                    mEqualizer.setBandLevel((short) i, mBandLevel);

                    // Band levels are in millibels, so dividing by 100 gives whole dB, truncated
                    // toward zero. 750 shows "+7 db" and -250 shows "-2 db". Only positive levels
                    // get an explicit plus sign, because negative ones carry their own minus.
                    if (mBandLevel > 0) {
                        mControlCustomEqualizer[i].setText("+" + mBandLevel / 100 + " db");
                    } else {
                        mControlCustomEqualizer[i].setText(mBandLevel / 100 + " db");
                    }

                    Log.d("EqualizerFragment11", i + ":" + progress);
                    Log.d("EqualizerFragment11", i + ": onProgressChanged :"
                            + mBandLevel + "__" + mEqualizer.getBandLevel((short) i));
                }
            }
        }
        Log.e("test", " is : " + isFromSpinner);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
            if (seekBar == mSeekBars[i]) {
                // Only a touch ends here, so a manual drag always drops back to "Custom" at
                // position 0. Selecting position 0 only stores the position and applies no preset,
                // so the dragged levels stay.
                SharedPreferencesUtil.setOn_SPPreIsCustomEqualizer("0");
                spinnerPreset.setSelection(0);
                // The progress is saved before the chart update below, because the chart reads its
                // targets from these stored rows.
                setPrivateRowEqualizerToShare(i, mSeekBars[i].getProgress());
            }
        }

        updateDataLineChartFromSpinner(); // prepare animation and start animation
    }

    @Override
    public void onClick(View view) {
        if (view == imageOnOff) {
            // The stored switch flag is "0" or "1", and each branch flips it and the equalizer
            // together.
            if (SharedPreferencesUtil.getturnON_OFEQUALIZER().equals("0")) {
                SharedPreferencesUtil.setturnON_OFEQUALIZER("1");
                imageOnOff.setImageResource(R.drawable.ic_switch_on);
                mEqualizer.setEnabled(true);
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(true);
                }
            } else {

                imageOnOff.setImageResource(R.drawable.ic_switch_off);
                SharedPreferencesUtil.setturnON_OFEQUALIZER("0");
                mEqualizer.setEnabled(false);
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(false);
                }
            }
        }
    }

    public String formatBandLabel(int[] band) {
        return milliHzToString(band[0]);
    }

    /**
     * Values below 1000 give an empty string. Values up to 999999 give whole Hz, so 60000 becomes
     * "60Hz". Anything higher gives whole kHz, truncated, so 14000000 becomes "14kHz" and 1500000
     * becomes "1kHz".
     */
    public String milliHzToString(int milliHz) {
        if (milliHz < 1000) return "";
        else if (milliHz < 1000000) return (milliHz / 1000) + "Hz";
        return (milliHz / 1000000) + "kHz";
    }

    // CHART

    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }
    }

    private void resetViewport() {
        // Reset viewport height range to (-5,105) and width to the five bands
        final Viewport v = new Viewport(chart.getMaximumViewport());
        // The vertical range -5..105 leaves a margin around the 0..100 progress values. The
        // horizontal range 0..4 covers the five band indices.
        v.bottom = -5;
        v.top = 105;
        v.left = 0;
        v.right = 4;
        chart.setMaximumViewport(v);

        chart.setCurrentViewportWithAnimation(v);
    }

    private void generateData() {

        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < EQUALIZER_MAX_SEEKBAR; ++j) {
                // Each point's x is the band index and its y is the stored progress, defaulting to
                // 0 when the row is absent.
                float value = Float.parseFloat(SharedPreferencesUtil.mSP.getString("row_" + j, "0"));
                values.add(new PointValue(j, value));
            }
            Line line = new Line(values);
            line.setColor(ChartUtils.COLORS[i]);
            line.setCubic(true);
            line.setFilled(false);
            line.setHasLabels(false);
            line.setHasLines(hasLines);
            line.setHasPoints(false);
            lines.add(line);
        }

        data = new LineChartData(lines);

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(data);
    }

    private void prepareDataAnimation() {
        for (Line line : data.getLines()) {
            for (PointValue value : line.getValues()) {
                // Only the Y target changes; X stays the same.

                Log.d("prepareDataAnimation", value + "");
                // The point's x doubles as the band index used to find its stored row.
                float valueupdate = Float.parseFloat(SharedPreferencesUtil.mSP.getString("row_" + (int) value.getX(), "0"));
                value.setTarget(value.getX(), valueupdate);
            }
        }

    }

    private void prepareDataAnimationSeekBarDrag(float x, float y) {
        for (Line line : data.getLines()) {
            for (PointValue value : line.getValues()) {
                Log.d("prepareDataAnimation", value + "");

                value.setTarget(x, y);
            }
        }
        chart.startDataAnimation();
    }


    /**
     * The chart targets are read from stored rows, so callers save the rows first.
     */
    public void updateDataLineChartFromSpinner() {
        prepareDataAnimation();
        chart.startDataAnimation();

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
