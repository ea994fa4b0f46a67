/*
 * Android activity that shows a paged high-score list fetched from the web service, with the
 * user's best score in its own row above the main table. A FetchHighScores task loads rows for the
 * filter values, time span and start offset held in the shared TJCHighScoresFilter. Its
 * onPostExecute appends them to highScoreArray, where index 0 is the best score, and draws only
 * the new rows. Changing the time span or the game-type filters clears the list and refetches from
 * offset 0, while the more-data button moves the offset forward one page. Across a configuration
 * change, onRetainNonConfigurationInstance packs the list, the running task and the dialog flags
 * into an eleven-slot list that onCreate unpacks in the same order.
 */
package com.tapjoy.highScores;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCWebServiceConnection;
import com.tapjoy.highScores.handlers.HighScroreResponseHandler;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * TJCHighScores activity displays High Score List to user
 */
public class TJCHighScores extends Activity implements View.OnClickListener {

    /**
     * Holds the single row for highScoreArray index 0; it stays hidden until a fetch or a restore
     * supplies a non-null best score.
     */
    private TableLayout userBestScore;
    private TableLayout tableLayout;
    /**
     * Static, so it is shared by every instance of this activity; each onCreate points it at the
     * view in its own layout.
     */
    private static TextView noData;
    private ProgressBar progressLayout;

    private LinearLayout highScoreHeader;
    /**
     * Every entry fetched so far for the current filter: index 0 is the user's best score, which
     * may be null, and indexes from 1 are the table rows in the order the fetches appended them.
     */
    private ArrayList<TJCHighScoresItems> highScoreArray;

    private TextView gameTypeText;

    private Button timeSpanButton;
    private Button moreDataButton;
    private Button gameType;

    private TextView pageTitle;
    private Dialog gameTypeDialog;

    /**
     * Labels for the time-span dialog, parallel to TimeSpanValues: one chosen position picks both
     * the label and the days-old value sent with the query, e.g. position 1 gives "This Week" and
     * 7.
     */
    private final CharSequence[] TimeSpanItems = {"Today","This Week","All Time"};
    private final int[] TimeSpanValues = {1,7,100000};
    /**
     * Position in TimeSpanItems that is checked when the time-span dialog opens; saved at retained
     * index 9.
     */
    private int timeSpanSelectedItem=0;
    private AlertDialog hsDetaildialog=null;

    /**
     * Ids for the two options-menu items, matched in onOptionsItemSelected.
     */
    private static final int MENU_GAME_TYPE= Menu.FIRST;
    private static final int MENU_DAYS_OLD = Menu.FIRST+1;
    private static final int PROGRESS_DIALOG_KEY = 1;

    /**
     * Pixel width given to each score column both in the header and in every row, so the columns
     * line up.
     */
    private final int scoresColumnWidth = 70;

    private TJCHighScoresFilter hsFilter;
    /**
     * Per-filter spinner positions, sized from the shared filter's filterSize when the activity
     * object is built; the game-type dialog replaces it with the filter's stored index array.
     */
    private int[] filterSelection = new int[TJCHighScoresFilter.getSharedInstance().filterSize];
    private Spinner[] filters    = new Spinner[TJCHighScoresFilter.getSharedInstance().filterSize];

    private TextView[] filterTxt = new TextView[TJCHighScoresFilter.getSharedInstance().filterSize];

    /**
     * Index into highScoreArray of the row whose detail dialog is open, or -1 when none is;
     * onClick opens details only at -1, which keeps a second detail dialog from stacking on the
     * first.
     */
    private int scoreDetailIndex=-1;
    /**
     * Whether each dialog is up; onCreate reads the saved values back from the retained list so
     * the same dialog reopens after a rotation.
     */
    private boolean gameTypeDlgVisible;
    private boolean daysOldDlgVisible;
    private boolean retryDialogOnExceptionVisible = false;
    /**
     * The most recent fetch task; every path that starts a new one stores it here, and the
     * retained list carries it into the next instance.
     */
    private FetchHighScores fetchHighScores;
    private AlertDialog timespandialog = null;
    private AlertDialog alert = null;
    private TJCConfig config;

    /** Called when the activity is first created. */
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = TJCConfig.getTJCConfig();
        // Layouts, ids and drawables are looked up by name in the client package from TJCConfig,
        // so the host app's resources must use these exact names.
        setContentView(getResources().getIdentifier("highscorepanel", "layout", config.getClientPackage()));
        userBestScore = (TableLayout) findViewById(getResources().getIdentifier("UsersBestScore", "id", config.getClientPackage()));
        userBestScore.setVisibility(View.GONE);
        // The main table that buildHighScoreTable fills and manageMoreDataButton appends its
        // button to.
        tableLayout = (TableLayout)findViewById(getResources().getIdentifier("HighScoreTable", "id", config.getClientPackage()));
        progressLayout = (ProgressBar)findViewById(getResources().getIdentifier("ProgressLayout", "id", config.getClientPackage()));

        noData = (TextView)findViewById(getResources().getIdentifier("NoDataText", "id", config.getClientPackage()));
        noData.setVisibility(View.GONE);
        timeSpanButton = (Button)findViewById(getResources().getIdentifier("TimeSpan", "id", config.getClientPackage()));
        timeSpanButton.setOnClickListener(this);

        Button back = (Button)findViewById(getResources().getIdentifier("Back", "id", config.getClientPackage()));
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A running fetch is cancelled before finishing, so its onPostExecute does not run
                // for this closed screen.
                if(fetchHighScores!=null && fetchHighScores.getStatus()==AsyncTask.Status.RUNNING)
                    fetchHighScores.cancel(true);
                finish();
            }
        });
        gameTypeText = (TextView)findViewById(getResources().getIdentifier("GameTypeText", "id", config.getClientPackage()));
        gameType = (Button) findViewById(getResources().getIdentifier("GameType", "id", config.getClientPackage()));
        gameType.setOnClickListener(this);

        // In case there isn't a Game filter specified.
        if (TJCHighScoresFilter.getSharedInstance().filterSize < 1) {
            gameTypeText.setVisibility(View.GONE);
            gameType.setVisibility(View.GONE);
        }
        // Created in code rather than in the layout; manageMoreDataButton finds it in the table by
        // this tag, and onClick routes its clicks by the same tag.
        moreDataButton = new Button(this);
        moreDataButton.setTag("MoreDataButton");
        moreDataButton.setOnClickListener(this);

        this.config = TJCConfig.getTJCConfig();
        this.hsFilter = TJCHighScoresFilter.getSharedInstance();
        // Fresh defaults for a new screen: "Today", which is one day, and offset 0. The retained
        // branch below overwrites them from the saved list.
        this.hsFilter.setDaysOld(TimeSpanValues[0]);
        this.hsFilter.setStart(0);
        // These statics live on TJCHighScoresItems and outlast the activity, so they are reset
        // here to keep earlier paging state from carrying into this screen.
        TJCHighScoresItems.personalScoreAlreadyFetched = false;
        TJCHighScoresItems.moreDataAvailable = 0;
        this.updateGameTypeText();
        this.highScoreHeader = (LinearLayout)findViewById(getResources().getIdentifier("highScoreHeader", "id", config.getClientPackage()));
        this.highScoreHeader.setBackgroundColor(Color.BLACK);
        // One header label per named score slot, at most three; buildTableRow tests the same three
        // names, so header and row columns match in count and order.
        if(TJCHighScoresItems.ScoreNames[0]!=null && !TJCHighScoresItems.ScoreNames[0].equals(""))
        {
            TextView score1Text = new TextView(this);
            score1Text.setText(TJCHighScoresItems.ScoreNames[0]);
            score1Text.setGravity(Gravity.RIGHT);
            score1Text.setPadding(6, 3, 0, 3);
            score1Text.setTextSize(12f);
            score1Text.setTypeface(Typeface.DEFAULT_BOLD);
            score1Text.setTextColor(Color.rgb(255, 195, 82));
            score1Text.setWidth(scoresColumnWidth);
            score1Text.setHorizontallyScrolling(true);
            score1Text.setEllipsize(TextUtils.TruncateAt.END);
            this.highScoreHeader.addView(score1Text);
        }
        if(TJCHighScoresItems.ScoreNames[1]!=null && !TJCHighScoresItems.ScoreNames[1].equals(""))
        {
            TextView score2Text = new TextView(this);
            score2Text.setText(TJCHighScoresItems.ScoreNames[1]);
            score2Text.setGravity(Gravity.RIGHT);
            score2Text.setPadding(6, 3, 0, 3);
            score2Text.setTextSize(12f);
            score2Text.setTypeface(Typeface.DEFAULT_BOLD);
            score2Text.setTextColor(Color.rgb(255, 195, 82));
            score2Text.setWidth(scoresColumnWidth);
            score2Text.setHorizontallyScrolling(true);
            score2Text.setEllipsize(TextUtils.TruncateAt.END);
            this.highScoreHeader.addView(score2Text);
        }
        if(TJCHighScoresItems.ScoreNames[2]!=null && !TJCHighScoresItems.ScoreNames[2].equals(""))
        {
            TextView score3Text = new TextView(this);
            score3Text.setText(TJCHighScoresItems.ScoreNames[2]);
            score3Text.setGravity(Gravity.RIGHT);
            score3Text.setPadding(6, 3, 0, 3);
            score3Text.setTextSize(12f);
            score3Text.setTypeface(Typeface.DEFAULT_BOLD);
            score3Text.setTextColor(Color.rgb(255, 195, 82));
            score3Text.setWidth(scoresColumnWidth);
            score3Text.setHorizontallyScrolling(true);
            score3Text.setEllipsize(TextUtils.TruncateAt.END);
            this.highScoreHeader.addView(score3Text);
        }
        pageTitle = (TextView) findViewById(getResources().getIdentifier("HighScoreTitle", "id", config.getClientPackage()));
        scoreDetailIndex=-1;
        gameTypeDlgVisible = false;
        daysOldDlgVisible = false;
        // check to see if an object previously existed in which case we would want to connect to it instead of fetching it again.
        Object object = getLastNonConfigurationInstance();
        // No retained list means a first launch: start with an empty list and fetch from offset 0.
        if( object == null)
        {
            this.highScoreArray = new ArrayList<TJCHighScoresItems>();
            Log.i("in if of high scores","in if of high scores");
            fetchHighScores = new FetchHighScores();
            fetchHighScores.highScoreTable = tableLayout;
            fetchHighScores.pBar = progressLayout;
            fetchHighScores.ctx = this;
            fetchHighScores.execute();
        }
        else
        {
            // The casts and get() indexes below must follow the order in which
            // onRetainNonConfigurationInstance adds the values, 0 through 10.
            ArrayList<Object> retainedObjects = (ArrayList<Object>)object;
            highScoreArray = (ArrayList<TJCHighScoresItems>)retainedObjects.get(0);
            fetchHighScores = (FetchHighScores)retainedObjects.get(1);
            if(fetchHighScores!=null){
            	// onPostExecute copies pBar and highScoreTable back into the activity, so a
            	// retained task must be pointed at this instance's views, not the old ones, and at
            	// this instance, which then shows the result.
            	fetchHighScores.highScoreTable = tableLayout;
                fetchHighScores.pBar = progressLayout;
                fetchHighScores.ctx = this;
            	if(fetchHighScores.getStatus() == AsyncTask.Status.RUNNING)
            	{
            		noData.setVisibility(View.GONE);
            		progressLayout.setVisibility(View.VISIBLE);
            	}
            }
            hsFilter.setStart((Integer)retainedObjects.get(2));
            TJCHighScoresItems.personalScoreAlreadyFetched = (Boolean)retainedObjects.get(3);
            TJCHighScoresItems.moreDataAvailable = (Integer)retainedObjects.get(4);
            hsFilter.setDaysOld((Integer)retainedObjects.get(5));
            // The title is rebuilt from the restored days-old value; a value other than 1, 7 or
            // 100000 leaves the layout's own title.
            switch (hsFilter.getDaysOld()){
            case 1: pageTitle.setText("High Scores (" +TimeSpanItems[0]+ ")");
            break;
            case 7: pageTitle.setText("High Scores (" +TimeSpanItems[1]+ ")");
            break;
            case 100000: pageTitle.setText("High Scores (" +TimeSpanItems[2]+ ")");
            break;
            default: break;
            }
            if( highScoreArray!= null && highScoreArray.size()>0)
            {
                // Rebuilds every list row from index 1. Index 0 is the user's best score, which is
                // not part of the main table and goes back in its own row.
                if(highScoreArray.get(0) != null){
                    LinearLayout tableRow = this.buildTableRow(highScoreArray.get(0), 0);
                    tableRow.setPadding(5, 0, 10, 0);
                    tableRow.setBackgroundColor(Color.rgb(50, 50, 50));
                    userBestScore.addView(tableRow);
                    userBestScore.setVisibility(View.VISIBLE);
                }
                this.buildHighScoreTable(0);
                this.manageMoreDataButton();
            }
            else{
                noData.setVisibility(View.VISIBLE);
            }
            // Restored after the rows are rebuilt, since showScoreDetails reads highScoreArray at
            // this index.
            scoreDetailIndex=(Integer)retainedObjects.get(6);
            if(scoreDetailIndex > -1){
            	showScoreDetails(scoreDetailIndex);
            }
            gameTypeDlgVisible = (Boolean)retainedObjects.get(7);
            // Each dialog is reopened only if it was showing when the old instance was torn down.
            if(gameTypeDlgVisible == true){
            	showGameTypeDialog();
            }
            daysOldDlgVisible = (Boolean)retainedObjects.get(8);
            // Read before showTimeSpanDialog is called, so the reopened dialog checks the saved
            // position.
            timeSpanSelectedItem = (Integer)retainedObjects.get(9);
            if(daysOldDlgVisible==true){
            	showTimeSpanDialog();
            }
            retryDialogOnExceptionVisible = (Boolean)retainedObjects.get(10);
            Log.i("TJC","retryDialogOnExceptionVisible: "+retryDialogOnExceptionVisible);
            if(retryDialogOnExceptionVisible==true){
            	retryDialogOnException();
            }
        }
    }

    /**
     * Packs the screen state into a list read back by index in onCreate: 0 rows, 1 task, 2 start,
     * 3 personal-score flag, 4 remaining count, 5 days old, 6 detail index, 7 and 8 dialog flags,
     * 9 time-span position, 10 retry flag. Open dialogs are dismissed here so none stays tied to
     * the old window, and onCreate reopens them from the flags.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // The flag is set before dismissing, so the value saved at index 10 records that the retry
        // dialog was open.
        if(this.alert!=null && this.alert.isShowing()){
            retryDialogOnExceptionVisible = true;
            this.alert.dismiss();
        }
        ArrayList<Object> retainObjects = new ArrayList<Object>();
        retainObjects.add(highScoreArray);
        retainObjects.add(fetchHighScores);
        retainObjects.add(hsFilter.getStart());
        retainObjects.add(TJCHighScoresItems.personalScoreAlreadyFetched);
        retainObjects.add(TJCHighScoresItems.moreDataAvailable);
        retainObjects.add(hsFilter.getDaysOld());
        // Added before the detail dialog is dismissed below, because that dialog's dismiss
        // listener resets scoreDetailIndex to -1.
        retainObjects.add(scoreDetailIndex);
        // The detail dialog is closed with the old window; onCreate reopens it from index 6.
        if(hsDetaildialog != null && hsDetaildialog.isShowing())
        	hsDetaildialog.dismiss();
        // Each dialog flag is taken from isShowing before the dismiss, since the dismiss listeners
        // clear the matching fields.
        if(gameTypeDialog != null  && gameTypeDialog.isShowing())
        {
        	retainObjects.add(true);
        	gameTypeDialog.dismiss();
        }
        else
        	retainObjects.add(false);
        if(timespandialog != null && timespandialog.isShowing())
        {
        	retainObjects.add(true);
        	timespandialog.dismiss();
        }
        else
        	retainObjects.add(false);
        retainObjects.add(timeSpanSelectedItem);
        retainObjects.add(retryDialogOnExceptionVisible);
        return retainObjects;
    }

    /**
     * Updates the text to instruct user the current game-type selection.
     */
    private void updateGameTypeText() {
        // Builds "Name: value" pairs for each named filter, joined by " - ". With Mode set to Easy
        // and Level set to 3 the loop gives "Mode: Easy - Level: 3 - ", and the substring cuts at
        // the last " -" to leave "Mode: Easy - Level: 3".
        String filterText = "";
        for(int i=0;i<TJCHighScoresFilter.filterSize;i++){
            if(TJCHighScoresFilter.filterNames[i]!=null && !TJCHighScoresFilter.filterNames[i].equals(""))
            {
                filterText += TJCHighScoresFilter.filterNames[i] + ": ";
                filterText += hsFilter.getFilter(i) + " - ";
            }

        }
        if(!filterText.equals(""))
            filterText = filterText.substring(0, filterText.lastIndexOf(" -"));

        this.gameTypeText.setText(filterText);
        // The selected state lets the text scroll if the layout gives this view a marquee
        // ellipsize.
        this.gameTypeText.setSelected(true);
    }

    /**
     * Builds the High Score Table
     * @param start - begin index for the rows
     */
    private void buildHighScoreTable(int start) {
        // begin index at +1 due to the 0 index used for the user's best score.
        for(int i=start+1; i<this.highScoreArray.size(); ++i) {
            // With start 0 the loop adds rows from index 1; after a more-data fetch with start 10
            // it begins at 11, so rows already in the table are not added again. Each row is
            // followed by a full-width divider one pixel high.
            this.tableLayout.addView(this.buildTableRow(this.highScoreArray.get(i), i));
            View bar = new View(this);
            bar.setBackgroundResource(getResources().getIdentifier("gradientline", "drawable", config.getClientPackage()));
            this.tableLayout.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
        }
        // No table rows and no best score means the query matched nothing, so the empty-state text
        // is shown in front of the table.
        if( this.highScoreArray.size()<2 && this.highScoreArray.get(0) == null)
        {
            noData.setVisibility(View.VISIBLE);
            noData.bringToFront();

        }
    }

    /**
     * Builds a TableRow representing a High Score
     * @param hsItem TJCHighScoresItems item
     * @param i row number
     * @return TableRow representing a High Score
     */
    private LinearLayout buildTableRow(TJCHighScoresItems hsItem, int i) {
        // The hidden first child carries the row's index in highScoreArray as text; onClick parses
        // it back to pick the entry to open, so it must stay at child 0.
        TextView index = new TextView(this);
        TextView rank = new TextView(this);
        TextView playerName = new TextView(this);

        LinearLayout tableRow = new LinearLayout(this);
        tableRow.setOnClickListener(this);
        // Even and odd indexes use different state drawables to stripe the rows; the best-score
        // row at index 0 has its background replaced by its callers.
        if (i % 2 == 0) {
            tableRow.setBackgroundResource(getResources().getIdentifier("tablerowstates", "drawable", config.getClientPackage()));
        } else {
            tableRow.setBackgroundResource(getResources().getIdentifier("tablerowstates1", "drawable", config.getClientPackage()));

        }
        tableRow.setOnClickListener(this);
        index.setText(""+ i);
        index.setVisibility(View.GONE);
        rank.setText(""+hsItem.getRank()+".");
        rank.setTextColor(Color.BLACK);
        rank.setPadding(3, 3, 0, 3);
        rank.setTextSize(12f);
        rank.setWidth(37);
        playerName.setText(hsItem.getPlayerName());
        playerName.setTextColor(Color.BLACK);
        playerName.setPadding(3, 3, 0, 3);
        playerName.setTextSize(12f);
        playerName.setEllipsize(TextUtils.TruncateAt.END);
        // Weight 1 lets the name take the width left over by the fixed-width rank and score
        // columns.
        playerName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
        tableRow.addView(index);
        tableRow.addView(rank);
        tableRow.addView(playerName);
        // Score cells use the same named-slot test as the header labels in onCreate, so each row
        // has exactly as many score cells as the header has labels.
        if(TJCHighScoresItems.ScoreNames[0]!=null && !TJCHighScoresItems.ScoreNames[0].equals(""))
        {
            TextView score1 = new TextView(this);
            score1.setTextColor(Color.BLACK);
            score1.setGravity(Gravity.RIGHT);
            score1.setText(hsItem.getScore(0));
            score1.setPadding(6, 3, 0, 3);
            score1.setTextSize(12f);
            score1.setWidth(scoresColumnWidth);
            score1.setHorizontallyScrolling(true);
            score1.setEllipsize(TextUtils.TruncateAt.END);
            tableRow.addView(score1);
        }
        if(TJCHighScoresItems.ScoreNames[1]!=null && !TJCHighScoresItems.ScoreNames[1].equals(""))
        {
            TextView score2 = new TextView(this);
            score2.setTextColor(Color.BLACK);
            score2.setGravity(Gravity.RIGHT);
            score2.setText(hsItem.getScore(1));
            score2.setPadding(6, 3, 0, 3);
            score2.setTextSize(12f);
            score2.setWidth(scoresColumnWidth);
            score2.setHorizontallyScrolling(true);
            score2.setEllipsize(TextUtils.TruncateAt.END);
            tableRow.addView(score2);
        }
        if(TJCHighScoresItems.ScoreNames[2]!=null && !TJCHighScoresItems.ScoreNames[2].equals(""))
        {
            TextView score3 = new TextView(this);
            score3.setTextColor(Color.BLACK);
            score3.setGravity(Gravity.RIGHT);
            score3.setText(hsItem.getScore(2));
            score3.setPadding(6, 3, 0, 3);
            score3.setTextSize(12f);
            score3.setWidth(scoresColumnWidth);
            score3.setHorizontallyScrolling(true);
            score3.setEllipsize(TextUtils.TruncateAt.END);
            tableRow.addView(score3);
        }
        return tableRow;
    }

    /**
     * Manages the MoreDataButton displayed at the bottom table.
     */
    private void manageMoreDataButton() {
        // The button is removed and re-added, so it always sits after the rows that
        // buildHighScoreTable has just appended.
        View moreDataButtonView =this.tableLayout.findViewWithTag("MoreDataButton");
        if(moreDataButtonView!=null)
        {
            this.tableLayout.removeView(moreDataButtonView);
            this.moreDataButton = (Button)moreDataButtonView;
        }
        // The label offers at most rowsPerSet rows: with rowsPerSet 10, a remaining count of 25
        // shows "Show 10 more..." and 4 shows "Show 4 more...". At 0 the button stays out of the
        // table.
        if(TJCHighScoresItems.moreDataAvailable>0){
            if(TJCHighScoresItems.moreDataAvailable>TJCHighScoresFilter.getSharedInstance().rowsPerSet)
                this.moreDataButton.setText("Show " + TJCHighScoresFilter.getSharedInstance().rowsPerSet + " more...");
            else
                this.moreDataButton.setText("Show " + TJCHighScoresItems.moreDataAvailable + " more...");
            this.tableLayout.addView(this.moreDataButton, new TableLayout.LayoutParams());
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        // Table rows are LinearLayouts and the more-data button is a Button, so the view type
        // picks the branch before any tag is checked.
        if (v instanceof LinearLayout){
            LinearLayout tableRow = (LinearLayout)v;
            TextView child = (TextView)tableRow.getChildAt(0);
            // Parses the index that buildTableRow stored in the hidden first child.
            int index=Integer.parseInt(child.getText().toString());
            if(scoreDetailIndex==-1)
            	showScoreDetails(index);
        } else if (v instanceof Button){
            if( v.getTag().equals("MoreDataButton")){
                // Moves the offset forward one page, e.g. from 0 to rowsPerSet; the new task's
                // onPostExecute appends its rows after the ones already shown.
                hsFilter.setStart(hsFilter.getStart()+hsFilter.rowsPerSet);
                // A running fetch is cancelled first, so only the newest task delivers rows.
                if(fetchHighScores!=null && fetchHighScores.getStatus()==AsyncTask.Status.RUNNING)
                    fetchHighScores.cancel(true);
                fetchHighScores = new FetchHighScores();
                fetchHighScores.highScoreTable = tableLayout;
                fetchHighScores.pBar = progressLayout;
                fetchHighScores.ctx = this;
                fetchHighScores.execute();
            }else if( v.getTag().equals("TimeSpanButton")){
                showTimeSpanDialog();
            } else if( v.getTag().equals("GameType")){

        }
    }
    }
    /**
     * Shows a dialog with the name, rank and each named score of highScoreArray entry scoreIndex,
     * plus the current filter values, which come from hsFilter rather than from the entry.
     */
    private void showScoreDetails(int scoreIndex) {
    	LayoutInflater factory = LayoutInflater.from(this);
        final View hsDetailLayout = factory.inflate(getResources().getIdentifier("highscoredetailsdialog", "layout", config.getClientPackage()), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(hsDetailLayout);
        LinearLayout scoreLayout = (LinearLayout)hsDetailLayout.findViewById(getResources().getIdentifier("ScoreLayout", "id", config.getClientPackage()));
        LinearLayout gameSettingLayout = (LinearLayout) hsDetailLayout.findViewById(getResources().getIdentifier("GameSettingLayout", "id", config.getClientPackage()));
        TextView playerName = (TextView)hsDetailLayout.findViewById(getResources().getIdentifier("name", "id", config.getClientPackage()));
        playerName.setText(highScoreArray.get(scoreIndex).getPlayerName());
        playerName.setSelected(true);
        playerName.setTextColor(Color.WHITE);
        TextView rank = (TextView)hsDetailLayout.findViewById(getResources().getIdentifier("rank", "id", config.getClientPackage()));
        rank.setText(""+highScoreArray.get(scoreIndex).getRank());
        rank.setSelected(true);
        rank.setTextColor(Color.WHITE);
        TextView highScore;
        // Walks the score slots and skips slots whose name is null.
        for(int i=0; i<TJCHighScoresItems.MAX_SCORES; ++i) {
            if(TJCHighScoresItems.ScoreNames[i]==null || TJCHighScoresItems.ScoreNames[i].equals(""))
                continue;
            LinearLayout scoreLayoutRow=new LinearLayout(this);
            TextView scorename = new TextView(this);
            scorename.setText(TJCHighScoresItems.ScoreNames[i]+": ");
            scorename.setTypeface(Typeface.DEFAULT_BOLD);
            scorename.setTextColor(Color.WHITE);
            scoreLayoutRow.addView(scorename);
            highScore = new TextView(this);
            highScore.setText(highScoreArray.get(scoreIndex).getScore(i));
            highScore.setPadding(0, 0, 0, 15);
            highScore.setMaxLines(1);
            highScore.setHorizontallyScrolling(true);
            highScore.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            highScore.setMarqueeRepeatLimit(-1);
            highScore.setTextColor(Color.WHITE);
            highScore.setSelected(true);
            scoreLayoutRow.addView(highScore);
            scoreLayout.addView(scoreLayoutRow);
        }

        // One row per named filter, showing the value now set in the shared filter.
        LinearLayout gameLinearLayoutRow;
        for(int i=0;i<TJCHighScoresFilter.filterSize;++i){
            if(TJCHighScoresFilter.filterNames[i]==null || TJCHighScoresFilter.filterNames[i].equals(""))
                continue;
            gameLinearLayoutRow=new LinearLayout(this);
            TextView filterName = new TextView(this);
            filterName.setText(TJCHighScoresFilter.filterNames[i]+": ");
            filterName.setTypeface(Typeface.DEFAULT_BOLD);
            filterName.setTextColor(Color.WHITE);
            gameLinearLayoutRow.addView(filterName);

            TextView filter = new TextView(this);
            filter.setText(hsFilter.getFilter(i));
            filter.setPadding(0, 0, 0, 15);
            filter.setMaxLines(1);
            filter.setHorizontallyScrolling(true);
            filter.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            filter.setMarqueeRepeatLimit(-1);
            filter.setTextColor(Color.WHITE);
            filter.setSelected(true);
            gameLinearLayoutRow.addView(filter);
            gameSettingLayout.addView(gameLinearLayoutRow);
        }

        Button cancel = (Button) hsDetailLayout.findViewById(getResources().getIdentifier("Cancel", "id", config.getClientPackage()));
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hsDetaildialog.dismiss();
            }
        });
        hsDetaildialog = builder.create();

        // Set before showing, so onClick ignores further row taps while the dialog is up; the
        // dismiss listener puts it back to -1.
        scoreDetailIndex=scoreIndex;
        hsDetaildialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
        	public void onDismiss(DialogInterface dialog){
        		scoreDetailIndex=-1;
        	}
        });
        // show is wrapped so a WindowManager.BadTokenException, thrown when the window token is no
        // longer valid, does not reach the caller; the dialog is then not shown.
        try{
        hsDetaildialog.show();
        }catch(WindowManager.BadTokenException e){}
	}

	/**
     * Shows a dialog with all Game type selection options.
     *
     */
    private void showGameTypeDialog() {
        // Built from scratch on each call: one labelled spinner per named filter, filled from
        // filtersValues and preset to the stored position.
        this.gameTypeDialog = new Dialog(this);
        this.gameTypeDialog.setContentView(getResources().getIdentifier("gamesettingsdialog", "layout", config.getClientPackage()));
        this.gameTypeDialog.setTitle("      "+"Game Type"+"      ");
        LinearLayout gameSettingLayout = (LinearLayout) this.gameTypeDialog.findViewById(getResources().getIdentifier("GameSettingLayout", "id", config.getClientPackage()));
        // Starts from the stored positions, so each spinner opens on the value now in effect.
        filterSelection = hsFilter.getFilterValueIndex();

        Button actionButton = (Button) this.gameTypeDialog.findViewById(getResources().getIdentifier("Action", "id", config.getClientPackage()));
        actionButton.setText("OK");
        actionButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
                // OK copies each named filter's spinner position into filterSelection and sets
                // filter i to filtersValues[i] at that position, e.g. position 2 picks the third
                // value, then refetches from offset 0. Only named filters have spinners, and the
                // same name test guards the read.
                for(int i=0; i< TJCHighScoresFilter.filterSize; i++){
                    if(TJCHighScoresFilter.filterNames[i]!=null && !TJCHighScoresFilter.filterNames[i].equals(""))
                    {
                        filterSelection[i] = filters[i].getSelectedItemPosition();
                        hsFilter.setFilter(i, TJCHighScoresFilter.filtersValues[i][filterSelection[i]]);
                    }
                }
                hsFilter.setFilterValueIndex(filterSelection);
                updateHighScoreTable();
                gameTypeDialog.dismiss();
            }
        });
        Button back = (Button) this.gameTypeDialog.findViewById(getResources().getIdentifier("Back", "id", config.getClientPackage()));
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameTypeDialog.dismiss();
            }
        });

        // Space on top of filters...
        switch(TJCHighScoresFilter.filterSize){
            // Spacer height grows with the filter count: 75 for four filters, 150 for five, 215
            // for six; any other count adds none.
            case 4:    gameSettingLayout.addView(new View(this), ViewGroup.LayoutParams.FILL_PARENT, 75);
            break;
            case 5:  gameSettingLayout.addView(new View(this), ViewGroup.LayoutParams.FILL_PARENT, 150);
            break;
            case 6:  gameSettingLayout.addView(new View(this), ViewGroup.LayoutParams.FILL_PARENT, 215);
            break;
        }

        // Add number filter boxes.
        for (int i=0; i<TJCHighScoresFilter.filterSize; i++) {
            if (TJCHighScoresFilter.filterNames[i]==null || TJCHighScoresFilter.filterNames[i].equals("")) continue;
            filterTxt[i] = new TextView(this);
            filterTxt[i].setText(TJCHighScoresFilter.filterNames[i]+":");
            filters[i] = new Spinner(this);
            // Each spinner lists filtersValues[i] with the platform's simple spinner layouts, so
            // its position indexes the same array the OK handler reads.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, TJCHighScoresFilter.filtersValues[i]);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filters[i].setAdapter(adapter);
            filters[i].setSelection(filterSelection[i]);
            gameSettingLayout.addView(filterTxt[i]);
            gameSettingLayout.addView(filters[i]);
        }
        // Set while the dialog is up and cleared by the dismiss listener below.
        gameTypeDlgVisible = true;
        this.gameTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
        	public void onDismiss(DialogInterface dialog){
        		gameTypeDlgVisible = false;
        	}
        });
        try{
        this.gameTypeDialog.show();
        }catch(WindowManager.BadTokenException e){}
    }//end filter dialog

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    /* 
     * This method is called whenever the initiated Activity finishes. 
     * Update the high score table if the user sets the filter values.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an Intent whose extras hold update set to true triggers a refetch; a null Intent,
		// null extras or an absent key, for which getBoolean gives false, leave the table as it
		// is.
		super.onActivityResult(requestCode, resultCode, data);
        if(data==null)
        	return;

        Bundle extras = data.getExtras();
		if(extras==null)
			return;
		
        boolean update = extras.getBoolean("update");
		if(update==true){
			updateHighScoreTable();
		}
	}
    /**
     * Updates the HighScore Table.
     */
    private void updateHighScoreTable(){
        // Resets paging to offset 0 and the static paging state, clears the table, the best-score
        // row and the backing list, then starts a fresh fetch for the filter values now stored in
        // the shared instance.
        this.hsFilter = TJCHighScoresFilter.getSharedInstance();
        this.hsFilter.setStart(0);
        TJCHighScoresItems.personalScoreAlreadyFetched = false;
        TJCHighScoresItems.moreDataAvailable = 0;
        this.updateGameTypeText();
        this.tableLayout.removeAllViews();
        this.userBestScore.removeAllViews();
        // Hidden as well, so onPostExecute adds the best score of the new filter.
        this.userBestScore.setVisibility(View.GONE);
        // Cleared before the new task starts, so its onPostExecute appends to an empty list and
        // index 0 is again the best score.
        this.highScoreArray.clear();
        // Cancelling the running task keeps its rows from being appended after the clear.
        if(fetchHighScores!=null && fetchHighScores.getStatus()==AsyncTask.Status.RUNNING)
            fetchHighScores.cancel(true);
        this.fetchHighScores = new FetchHighScores();
        this.fetchHighScores.highScoreTable = tableLayout;
        this.fetchHighScores.pBar = progressLayout;
        this.fetchHighScores.ctx = this;
        this.fetchHighScores.execute();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only PROGRESS_DIALOG_KEY produces a dialog, a ProgressDialog with a loading message; any
        // other id returns null.
        Dialog dialog=null;
        switch(id) {
        case PROGRESS_DIALOG_KEY:
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait while loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setIndeterminate(false);
            dialog=progressDialog;
            break;
        default:
            dialog=null;
        }
        return dialog;
    }

    private void showTimeSpanDialog(){
    	// Single-choice dialog over TimeSpanItems with the current position checked; a pick
    	// applies at once, with no OK button.
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Duration");

        builder.setSingleChoiceItems(TimeSpanItems, timeSpanSelectedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // A pick cancels a running fetch, clears all rows and the best-score row, and
                // refetches from offset 0 with the matching days-old value, e.g. position 1 sets
                // days old to 7 and the title to "High Scores (This Week)".
                if(fetchHighScores!=null && fetchHighScores.getStatus()==AsyncTask.Status.RUNNING)
                    fetchHighScores.cancel(true);
                timeSpanSelectedItem = item;
                timespandialog.dismiss();
                timeSpanButton.setText(TimeSpanItems[timeSpanSelectedItem]);
                pageTitle.setText("High Scores (" + TimeSpanItems[timeSpanSelectedItem]+ ")");
                userBestScore.removeAllViews();
                userBestScore.setVisibility(View.GONE);
                highScoreArray.clear();
                tableLayout.removeAllViews();
                hsFilter.setDaysOld( TimeSpanValues[timeSpanSelectedItem]);
                hsFilter.setStart(0);
                TJCHighScoresItems.personalScoreAlreadyFetched = false;
                TJCHighScoresItems.moreDataAvailable = 0;
                fetchHighScores = new FetchHighScores();
                fetchHighScores.highScoreTable = tableLayout;
                fetchHighScores.pBar = progressLayout;
                fetchHighScores.ctx = TJCHighScores.this;
                fetchHighScores.execute();
            }
        });
        timespandialog = builder.create();
        daysOldDlgVisible = true;

        timespandialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
        	public void onDismiss(DialogInterface dialog){
        		daysOldDlgVisible = false;
        	}
        });
        try{
        timespandialog.show();
        }catch(WindowManager.BadTokenException e){}
    }

    /**
     * ExceptionRetry dialog shows if an exception is captured.
     *           Retry starts a new FetchHighScores task
     *           Cancel closes the dialog
     */
    private void retryDialogOnException() {
        // Posted with runOnUiThread so the dialog is built on the UI thread whatever thread calls
        // this; when called on the UI thread it runs at once.
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(TJCHighScores.this);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        retryDialogOnExceptionVisible = false;
                        dialog.cancel();
                    }
                });
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry starts a new fetch with the current filter values and offset, so a
                        // failed more-data page is asked for again at the same start.
                        fetchHighScores = new FetchHighScores();
                        fetchHighScores.highScoreTable = tableLayout;
                        fetchHighScores.pBar = progressLayout;
                        fetchHighScores.ctx = TJCHighScores.this;
                        fetchHighScores.execute();
                        retryDialogOnExceptionVisible = false;
                        dialog.cancel();
                    }
                });
                builder.setMessage("Service is unreachable.\nDo you want to try again?");
                // True while the dialog is up; Cancel, Retry and any dismiss set it back to false,
                // and onRetainNonConfigurationInstance sets it true again just before its own
                // dismiss.
                retryDialogOnExceptionVisible = true;
                alert = builder.create();
                alert.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                	@Override
                	public void onDismiss(DialogInterface dialog) 
                	{
                		retryDialogOnExceptionVisible = false;
                		Log.i("TJC","Dismiss called retryDialogOnExceptionVisible: "+retryDialogOnExceptionVisible);
                	}
                });
                // If the window token is no longer valid, the BadTokenException is only logged and
                // no dialog appears.
                try {
                	alert.show();
                	Log.i("TJC","after showing dialog retryDialogOnExceptionVisible: "+retryDialogOnExceptionVisible);
				} catch (android.view.WindowManager.BadTokenException e) {
					Log.e("TJC_EXCEPTION", e.getMessage());
				}
                
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
       public boolean onCreateOptionsMenu(Menu menu) {
        // Two items open the game-type and time-span dialogs; the game-type item is hidden when no
        // filters are defined, matching the hidden button and text in onCreate.
        MenuItem miGameType = menu.add(0, MENU_GAME_TYPE, 0, "Game Type").setIcon(getResources().getIdentifier("gaming_icon", "drawable", config.getClientPackage()));
        menu.add(0, MENU_DAYS_OLD, 0, "Days Old").setIcon(getResources().getIdentifier("calendar_icon", "drawable", config.getClientPackage()));
        // In case there isn't a Game filter specified.
        if (TJCHighScoresFilter.getSharedInstance().filterSize < 1) 
        {
           miGameType.setVisible(false);
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two known ids; any other id returns false so the platform's default
        // handling runs.
        boolean rt=true;
        switch (item.getItemId()) {
        case MENU_GAME_TYPE:
            showGameTypeDialog();
            break;
        case MENU_DAYS_OLD:
        	showTimeSpanDialog();
            break;
        default:
            rt=false;
        }
        return rt;
    }

    /**
     * AsyncTask in charge of reading the available High Scores and building the main table.
     *
     */
    private class FetchHighScores extends AsyncTask<Void, Void, ArrayList<TJCHighScoresItems>> {
        /**
         * Set by whoever starts the task: onPostExecute copies pBar and highScoreTable into the
         * activity, and ctx tells it which activity instance should show the result.
         */
        public ProgressBar pBar = null;
        public TableLayout highScoreTable = null;
        private TJCException exception = null;
        public Context context = null;
        public Activity ctx = null;
        @Override
        protected void onPreExecute() {
            // Clears any stored error, shows the progress bar in front of the table and hides the
            // empty-state text before the request runs.
            this.exception = null;
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.bringToFront();
            noData.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<TJCHighScoresItems> doInBackground(Void... nothing){
            try {
            	// The query string joins the config's parameters and the filter's parameters with
            	// "&", and is sent to the GetHighScoresByFilter endpoint.
            	String params = config.getParameters()+"&"+hsFilter.getShowHighScoreParameters();
            	InputStream is=TJCWebServiceConnection.connect(TJCHighScores.this, config.getTapjoyWebServiceURL(), "/GetHighScoresByFilter?", params);
                // A null stream and a TJCException both give a null result; only the exception is
                // recorded, so onPostExecute offers the retry dialog in that case alone.
                if(is != null)
                    return HighScroreResponseHandler.parseHighScoreResponse(is);
            } catch(TJCException e) {
                this.exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<TJCHighScoresItems> result) {
            // A task kept over a rotation shows its result on the screen that took it over.
            if(ctx != null && ctx != TJCHighScores.this){
                // The copy is an inner instance of the new activity with ctx left null, so its
                // onPostExecute skips this branch and updates that activity's fields and views.
                FetchHighScores current = ((TJCHighScores) ctx).new FetchHighScores();
                current.pBar = this.pBar;
                current.highScoreTable = this.highScoreTable;
                current.exception = this.exception;
                current.onPostExecute(result);
                return;
            }
            // Rebinds the activity's fields to the views the task was given, which are the ones
            // its starter set.
            TJCHighScores.this.progressLayout = this.pBar;
            progressLayout.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);
            TJCHighScores.this.tableLayout = this.highScoreTable;

            // On failure the rows already shown stay; the empty-state text appears only if nothing
            // was loaded, then the retry dialog is offered.
            if(this.exception!=null) {
                if( highScoreArray.size() < 1)
                    noData.setVisibility(View.VISIBLE);
                retryDialogOnException();
            } else{
                // A null result without an exception only hides the progress bar and the
                // empty-state text.
                if( result != null){
                    highScoreArray.addAll(result);
                    // A null at index 0 means no best score, so its row stays hidden.
                    if(highScoreArray.get(0) != null){
                        // Adds the user's best score row only if it isn't shown yet.
                        if( !TJCHighScores.this.userBestScore.isShown() ){
                            LinearLayout tableRow = TJCHighScores.this.buildTableRow(highScoreArray.get(0), 0);
                            tableRow.setPadding(5, 0, 10, 0);
                            tableRow.setBackgroundColor(Color.rgb(50, 50, 50));
                            TJCHighScores.this.userBestScore.addView(tableRow);
                            TJCHighScores.this.userBestScore.setVisibility(View.VISIBLE);
                        }
                    }else
                        TJCHighScores.this.userBestScore.setVisibility(View.GONE);
                    // Update the table

                    int start=hsFilter.getStart();
                    // start is the offset this fetch asked for, so buildHighScoreTable adds only
                    // the rows past it and manageMoreDataButton then moves the button below them.
                    TJCHighScores.this.buildHighScoreTable(start);
                    tableLayout.invalidate();
                    TJCHighScores.this.tableLayout.setVisibility(View.VISIBLE);
                    TJCHighScores.this.manageMoreDataButton();
                }
	        }
        }
    }
}
