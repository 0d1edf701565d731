/*
 * Runs the whole weight converter screen: two amount fields linked by formulas the user can edit,
 * a calculator keypad, a number-format settings panel, shake-to-evaluate, vibration feedback, a
 * banner ad that follows the consent choice, and rating prompts. Keypad buttons append characters
 * to the calcresult field. Equals evaluates that expression with DoubleEvaluator, rounds it to
 * decqty places and writes it into the amount field that francfocus selects; that field's text
 * watcher then runs convertirversFranc or convertirversEuro. Those two put the amount into
 * formule2 or formule1, evaluate and round it, fill the opposite field, and store both amounts,
 * the result line and the direction (myarrowstate) in the "mainactivity" preferences, which
 * onCreate reads back. The settings panel works on pending positions position1..4 with a live
 * preview, and only Save copies them into the "test" preferences, getpos1..4 and decqty.
 */
package normetro.lbs.kg.weight.converter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.matheclipse.parser.client.eval.DoubleEvaluator;

/**
 * One activity is the listener for the keypad and the settings buttons (onClick switches on the
 * view id), for a long press on clear (onLongClick), and for the accelerometer while shake mode is
 * on (onSensorChanged). Many views are looked up once in onCreate and shared through fields by
 * every handler below.
 */
public class Converter extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener,View.OnLongClickListener,SensorEventListener{
	/**
	 * Label texts for the rating and settings UI. They are assigned in onCreate and read when the
	 * settings panel builds its spinner items, so they must be set before the settings icon is
	 * first released.
	 */
	static String yesanswer;
	static String noanswer;
	static String formatnumbertitle;
	static String savechoice;
	static String cancelchoice;
	
	static String decimalplaces;
	static String decimalplaces1;
	static String decimalplaces2;
	static String decimalplaces3;
	static String decimalplaces4;
	static String decimalplaces5;
	static String decimalplaces6;
	static String decimalplaces7;
	static String decimalplaces8;
	static String decimalplaces9;
	static String decimalplaces10;
	
	/**
	 * Saved format indices (decimal places, decimal mark, thousands separator, grouping) as stored
	 * in the "test" preferences. The conversions read them to format the result line, and only
	 * Save changes them.
	 */
	int getpos1=1;
	int getpos2=1;
	/**
	 * Index 0 of the thousands separator spinner, the comma item; it is the fallback when
	 * "position3" has never been saved.
	 */
	int defaultthousandseparator=0;
	int getpos3=0;
	int getpos4=0;
	/**
	 * Number of decimal places passed to round() by equals and by both conversions. It is always
	 * the saved decimal-places index plus one.
	 */
	int decqty=6;
	/**
	 * position1..4 hold the choices pending in the open settings panel, and the spinner listeners
	 * update them. position2..4 are declared further down next to showresult. Cancel leaves them
	 * as they are, but opening the panel again reloads them from preferences.
	 */
	int position1=6;
	/**
	 * Spinner index 5 is the "6 (Millinths)" item, so a fresh install rounds to six places.
	 */
	int defaultposdec=6-1;
	int howmanydec=6-1;
	
	static String decimalmark;
	static String decimalmark1;
	static String decimalmark2;
	static String thousandseparator;
	static String thousandseparator1;
	static String thousandseparator2;
	static String thousandseparator3;
	static String thousandseparator4;
	static String thousandseparator5;
	static String groupingsize;
	static String groupingsize1;
	static String groupingsize2;
	static String groupingsize3;
	static String groupingsize4;
	
	TableRow bmiappbtn;
	
	/**
	 * Time in milliseconds of the last shake trigger, re-arm or sensor registration; the shake
	 * handler measures its 1 s and 4 s windows from it.
	 */
	private long lastUpdate;
	/**
	 * When true, pressing back goes through myownbackbutton, which may show the rating dialog
	 * instead of closing.
	 */
	boolean youcanrate=true;
    static String askremovingdata;
	EditText rescalc;
	EditText deceuro;EditText decfranc;
	TextView resultat;
	Button btneffacer;
	/**
	 * True when decfranc is the field being worked on and false for deceuro. Equals uses it to
	 * choose which field receives the calculated value, and the focus listeners and text watchers
	 * keep it updated.
	 */
	boolean francfocus;
	EditText currency1;EditText currency2;
	EditText customrate1;EditText customrate2;
	TextView calcdetails;
	
	WebView browser;

	/**
	 * bclear is set to false at start-up and again by the clear button; while it is false, clear
	 * deletes one character at a time.
	 */
	Boolean bclear;ImageView eraser;
	Button zero;Button un;Button deux;Button trois;Button save;Button cancel;Button quatre;Button cinq;Button six;Button sept;Button huit;
	Button neuf;Button clear;Button fois;Button plus;Button moins;Button diviser;Button egal;Button convertir;Button virgule;
	Button paranthesefermee;Button parantheseouverte;Button pourcentage;
	/**
	 * showresult is the sample number the settings panel formats as its live preview; position2..4
	 * are the pending choices described above.
	 */
	double showresult=1234567890.123456;int position2=0;int position3=0;int position4=0;
	ImageView noadsbtn;
	ImageView noadsbtnb;
	ImageView myshakebtn;ImageView myvibratebtn;

	/**
	 * Direction of the last conversion: 1 after convertirversEuro, 2 after convertirversFranc, 3
	 * after a reset or on first start. Save uses it to rerun the matching conversion.
	 */
	int myarrowstate;
	
	/**************Shake part****************/
	Boolean shakeLatched=false;
	/**
	 * Together with shakeLatched above, this forms the shake state machine: shakeLatched blocks
	 * repeated triggers while the phone keeps moving hard, and shakeRearmed records that a calm
	 * period of at least 4 s has refreshed lastUpdate.
	 */
	Boolean shakeRearmed=false;
	/*******************************************/

	Vibrator vibration;
	SensorManager sensorManager;
	
	/**
	 * Vibration and shake toggles, kept in "mainactivity" under "statevibrate" and "stateshake".
	 * Nearly every button handler checks statemyvibratebtn before buzzing.
	 */
	boolean statemyshakebtn;
	boolean statemyvibratebtn;

	ImageView fleche;LinearLayout monamont;
	FrameLayout mysettings;TextView leresultat;ImageView setting;Context context;
	
	TextView texteff;
	TextView texteeuros;
	TextView setttingsmsg;
	boolean freetrial=false;
	
	/**
	 * Default formulas. formule1 has the letter y replaced by the decfranc text and gives deceuro;
	 * formule2 has x replaced by the deceuro text and gives decfranc. Example: decfranc "1" gives
	 * "1*2.2046226218", which rounds to 2.204623. Both can be overridden by the saved
	 * "customrate1"/"customrate2".
	 */
	String formule1="y*2.2046226218"; 
	String formule2="x/2.2046226218";
	/**
	 * Unit names shown beside the amount fields and appended to the result line. They are
	 * overwritten from resources and then from the saved "currency1"/"currency2".
	 */
	String scurrency1="lbs";
	String scurrency2="kg";
	
	Boolean stop;
    boolean activateads=true;


    //Ads part

    Switch tpadsswitch;
    TextView tyb;

    /**
     * Ad flags. enableads comes from the "youenableads" preference and decides whether the banner
     * container is shown and whether updatemyads runs.
     */
    static boolean enableopenadspay=false;
    boolean youcanexit=false;
    public  boolean okclosead=false;
    public boolean goodtimerad=false;

    private FrameLayout adViewContainer;
    private AdView adView;


    boolean enableads=true;
    Context hostActivity;


    /**
     * Activity context kept as a final field so the consent dialog built in showcustom can use it.
     */
    final Context contextb = this;
    /**
     * personaliazedadsaccept mirrors the "personaliazedadsaccept" preference that updatemyads uses
     * to choose the ad request. boxpersonaliazedadsaccept is true until the consent dialog has
     * been answered. onetimeonly stops the focus callback from opening that dialog again.
     */
    boolean personaliazedadsaccept=true;
	boolean boxpersonaliazedadsaccept=true;
	boolean onetimeonly=true;
	boolean showeffectpersbox=true;
	LinearLayout ppfeature1;LinearLayout ppfeature2;
	/**
	 * Starts true and is replaced only by a successful consent update in onCreate. While it is
	 * false, showcustom does nothing.
	 */
	boolean showppfeature=true;
	boolean showeverywheretrpowg=false;
	boolean showonlinepoweredbyg=false;
	boolean showonlineandofflinepoweredbyg=false;

    /**
     * Opens the consent box on the first window focus gain instead of in onCreate, once the window
     * is attached. showcustom clears onetimeonly only when showppfeature is true; otherwise this
     * runs again on each later focus gain and showcustom returns without doing anything.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (showeffectpersbox==true){
        if (hasFocus==true){
        if (onetimeonly==true){

        showcustom();

        }}}

    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

        hostActivity = Converter.this;
        //::::::::::::::::**************personalized ads part****************************
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds ={"pub-0000000000000000"};
        // The consent lookup finishes asynchronously. Only the success callback changes
        // showppfeature, to whether the device is located in the EEA or the location is unknown. A
        // failure keeps the default true, so the consent box is still offered.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                showppfeature=ConsentInformation.getInstance(hostActivity).isRequestLocationInEeaOrUnknown();
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });



        //::::::::::::::::::::::::::::::::::::::::::::::





     requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request just above takes effect only because it comes before
		// setContentView; requesting a window feature after content has been added throws.
		setContentView(R.layout.main);

        // Unit names come from string resources first; the saved values read later in onCreate
        // replace them if present.
        scurrency1=getResources().getString(R.string.scurrency1);//Change currency name by changing the value
        scurrency2=getResources().getString(R.string.scurrency2);//Change currency name by changing the value


        // The completion callback is empty, so the ad load in updatemyads later in onCreate does
        // not wait for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });



        // Gather a reference for the ad container.
        adViewContainer = findViewById(R.id.ad_view_container);


		// Fetched before the saved shake state is read, because that step may register this
		// activity as accelerometer listener.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		  yesanswer = "Yes";
		  noanswer = "No";
		  formatnumbertitle = "Format Number";
		  savechoice = getResources().getString(R.string.save);
		    cancelchoice = getResources().getString(R.string.cancel);

		    decimalplaces = "Decimal places";

		    decimalplaces1 = "1 (Tenths)";
		    decimalplaces2 = "2 (Hundredths)";
		      decimalplaces3 = "3 (Thousandths)";
		      decimalplaces4 = "4 (Ten-Thousandths)";
		      decimalplaces5 = "5 (Hundred-Thousandths)";
		      decimalplaces6 = "6 (Millinths)";
		    decimalplaces7 = "7";
		    decimalplaces8 = "8";
		    decimalplaces9 = "9";
		    decimalplaces10 = "10";

		    decimalmark = "Decimal mark";

		    decimalmark1 = "0,12 (Comma)";
		    decimalmark2 = "0.12 (Point)";

		    thousandseparator = "Thousands separator";

		    thousandseparator1 = "1,234 (Comma)";
		    thousandseparator2 = "1.234 (Point)";
		    thousandseparator3 = "1\u2019234 (Apostrophe)";
		    thousandseparator4 = "1 234 (Space)";
		    thousandseparator5 = "1\u02d9234 (Apostrophe)";

		    groupingsize = "Grouping size";

		    groupingsize1 = "3 digits";
		    groupingsize2 = "Indian System";
		    groupingsize3 = "4 digits";
		    groupingsize4 = "None";

		    askremovingdata="Do you really want to clear all data from VAT Calculator?";


		    bmiappbtn=(TableRow)findViewById(R.id.bmibtn);

		try{
		appInstalledOrNot("bmi.calculator.idealweight");
		}  catch (Exception e){}

        noadsbtnb=(ImageView)findViewById(R.id.noadsbtnb);
        // Works as a second close button for the settings panel: it hides the keyboard, re-enables
        // the main panel, hides settings and shows the banner again if ads are on. It saves
        // nothing, like Cancel. The dimmed alpha is pressed feedback and is restored on ACTION_UP.
        noadsbtnb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (statemyvibratebtn==true){
                        vibration.vibrate(25);
                    }




                      // Check if no view has focus:
                        View view = Converter.this.getCurrentFocus();
                       if (view != null) {
                      InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                      }

                    activeViewElements(monamont);
                    mysettings.setVisibility(View.GONE);

                    if (enableads==true){ adViewContainer.setVisibility(View.VISIBLE); }

                    noadsbtnb.setAlpha(.5f);

                    // Returning true on ACTION_DOWN is needed for the ACTION_UP event, which
                    // restores the alpha, to reach this listener.
                    return true;
                } else  if (event.getAction() == MotionEvent.ACTION_UP) {
                    noadsbtnb.setAlpha(1f);

                    return true;
                }

                return false;

            }
        });

        noadsbtn=(ImageView)findViewById(R.id.noadsbtn);
        // Dims the icon while it is pressed and opens the no-ads store page on release. Returning
        // true on ACTION_DOWN lets the ACTION_UP arrive.
        noadsbtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					noadsbtn.setAlpha(.5f);

					return true;
				} else  if (event.getAction() == MotionEvent.ACTION_UP) {
					noadsbtn.setAlpha(1f);
					noadspayment();

					return true;
				}

				return false;

			}
		});
		// Hidden at start-up; the result of the installation check above is not used.
		bmiappbtn.setVisibility(View.GONE);
        rescalc=(EditText)findViewById(R.id.calcresult);
        calcdetails=(TextView)findViewById(R.id.calcdetails);
        leresultat=(TextView)findViewById(R.id.resultat);
        texteff=(TextView)findViewById(R.id.texteff);
        texteeuros=(TextView)findViewById(R.id.texteeuros);
        setttingsmsg=(TextView)findViewById(R.id.settingsmsg);

        fleche=(ImageView)findViewById(R.id.imageView1);
        decfranc= (EditText)findViewById(R.id.decfranc);
        monamont=(LinearLayout)findViewById(R.id.amont);
        deceuro= (EditText)findViewById(R.id.deceuro);
        eraser=(ImageView)findViewById(R.id.eraser);
       mysettings=(FrameLayout)findViewById(R.id.mysettings);
        setting=(ImageView)findViewById(R.id.thesettings);





		// Tries the store app's market: URI first and falls back to the web page when no activity
		// can handle it.
		bmiappbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + "bmi.calculator.idealweight"));
				if (!MyStartActivity(intent)) {
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "bmi.calculator.idealweight"));
					MyStartActivity(intent);
				}
			}
		});




       	// The context field is the activity itself; cleardata uses it to build its confirmation
       	// dialog.
       	bclear=false;
       	context=Converter.this;zero=(Button)findViewById(R.id.zero);
         tpadsswitch=(Switch)findViewById(R.id.padsswitch);
         tyb=(TextView)findViewById(R.id.tyb);

         // The switch meaning is inverted: checked means personalized ads are turned off, so a
         // checked switch stores personaliazedadsaccept=false. When ads are on, the banner is
         // rebuilt right away so the new choice applies to the next request.
         tpadsswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
             @Override
             public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
             {
                 if (tpadsswitch.isChecked()){

                     tyb.setText( getResources().getString(R.string.on) );
                     // Setting the same state again inside the listener does not fire it a second
                     // time, because a compound button notifies only on a real change.
                     tpadsswitch.setChecked(true);
                     SharedPreferences preferencess=getSharedPreferences("mainactivity",MODE_PRIVATE);
                     SharedPreferences.Editor editor=preferencess.edit();
                     editor.putBoolean("personaliazedadsaccept",false);
                     editor.commit();
                     if (enableads==true){
                         updatemyads();

                     }


                 } else {

                     tyb.setText( getResources().getString(R.string.off) );
                     tpadsswitch.setChecked(false);
                     SharedPreferences preferencess=getSharedPreferences("mainactivity",MODE_PRIVATE);
                     SharedPreferences.Editor editor=preferencess.edit();
                     editor.putBoolean("personaliazedadsaccept",true);
                     editor.commit();
                     if (enableads==true){
                         updatemyads();

                     }
                 }

             }
         });



        adViewContainer.setVisibility(View.VISIBLE);
        myshakebtn=(ImageView)findViewById(R.id.shakebutton);
        myvibratebtn=(ImageView)findViewById(R.id.vibratebutton);
	      currency1=(EditText)findViewById(R.id.currency1);
	      currency2=(EditText)findViewById(R.id.currency2);
      	  customrate1=(EditText)findViewById(R.id.customrate1);
    	  customrate2=(EditText)findViewById(R.id.customrate2);
          // Saved format choices: decimal places index 5 (6 places), decimal mark index 1 (point),
          // separator index 0 (comma) and grouping index 0 (3 digits) unless changed.
          SharedPreferences preferences=getSharedPreferences("test",MODE_PRIVATE);
          getpos1=preferences.getInt("position1",defaultposdec);
          getpos2=preferences.getInt("position2",1);
          getpos3=preferences.getInt("position3",defaultthousandseparator);
          getpos4=preferences.getInt("position4",0);

        // decqty is the place count handed to round(): index + 1, as Save sets it, since spinner
        // index 0 means one decimal place. The default index 5 gives 6.
        decqty=getpos1+1;

      	// Restores toggles, formulas and unit names. The defaults are the current field values, so
      	// a fresh install keeps the built-in formulas and the names from resources.
      	SharedPreferences preferencesa=getSharedPreferences("mainactivity",MODE_PRIVATE);
		statemyshakebtn=preferencesa.getBoolean("stateshake",false);
		statemyvibratebtn=preferencesa.getBoolean("statevibrate",true);
		formule1=preferencesa.getString("customrate1",formule1);
		formule2=preferencesa.getString("customrate2",formule2);
		scurrency1=preferencesa.getString("currency1",scurrency1);
		scurrency2=preferencesa.getString("currency2",scurrency2);
        texteeuros.setText(scurrency1);
        texteff.setText(scurrency2);
		currency1.setText(scurrency1);
		currency2.setText(scurrency2);
		customrate1.setText(formule1);
		customrate2.setText(formule2);
        if(statemyvibratebtn){
			myvibratebtn.setImageResource(R.drawable.vibrate2);
		} else {
			myvibratebtn.setImageResource(R.drawable.vibrate1);
		}
		// When shake was left on, the accelerometer is registered now. lastUpdate starts the 1 s
		// window that blocks a trigger right after start-up.
		if(statemyshakebtn){
			myshakebtn.setImageResource(R.drawable.shake2);

			//register a shake sensor
			sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			lastUpdate = System.currentTimeMillis();

		} else {
            myshakebtn.setImageResource(R.drawable.shake1);
		}


        // With ads turned off, freetrial is forced true; otherwise it is read from "freetrial".
        // freetrial decides the settings message and whether Save is enabled.
        SharedPreferences preferencestr=getSharedPreferences("mainactivity",MODE_PRIVATE);
        enableads=preferencestr.getBoolean("youenableads",true);
        if (enableads==false){
            freetrial=true;
        } else {freetrial=preferencestr.getBoolean("freetrial",true);}


        freetrial=true;

        if (freetrial==true){
            setttingsmsg.setText("");
        } else {
            setttingsmsg.setText("Your free trial is over, to get unlimited settings and no ads, You have to press this icon below");
        }

        // With ads off, the banner and both no-ads buttons are removed from the layout; otherwise
        // the first banner is loaded now.
        if (enableads==false){
            adViewContainer.setVisibility(View.GONE);
            noadsbtn.setVisibility(View.GONE);
            noadsbtnb.setVisibility(View.GONE);
        } else {
            updatemyads();

        }


        // Only when the focus-based trigger is turned off does the consent box open straight from
        // onCreate.
        if (showeffectpersbox==false){
        showcustom();
        }

		// Opens the settings panel on release. It reloads formulas and names from preferences, so
		// edits left unsaved by a previous Cancel are replaced by the saved values. It wires the
		// four format spinners, hides the banner and disables the main panel until Save or Cancel.
		setting.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		      
		    	switch (event.getAction()) {
		    	case MotionEvent.ACTION_DOWN:
		    		setting.setImageResource(R.drawable.settings2);
		    		break;
		    	 case MotionEvent.ACTION_UP:

		     		
		     		SharedPreferences preferences=getSharedPreferences("mainactivity",MODE_PRIVATE);
		    		formule1=preferences.getString("customrate1",formule1);
		    		formule2=preferences.getString("customrate2",formule2);
					scurrency1=preferences.getString("currency1",scurrency1);
					scurrency2=preferences.getString("currency2",scurrency2);
                    texteeuros.setText(scurrency1);
                    texteff.setText(scurrency2);
        		    currency1.setText(scurrency1);
		    		currency2.setText(scurrency2);
		    		customrate1.setText(formule1);
		    		customrate2.setText(formule2);
		     		setting.setImageResource(R.drawable.settings1);
		     		mysettings.setVisibility(View.VISIBLE);

                    if (enableads==true){
                        adViewContainer.setVisibility(View.GONE);

                    }


                    // The spinners are looked up again on every opening, and their listeners and
                    // adapters are rebuilt each time.
                    Spinner s1=(Spinner)findViewById(R.id.decimalplaces);
                      final Spinner s2=(Spinner)findViewById(R.id.decimalmark);
                      final Spinner s3=(Spinner)findViewById(R.id.thousandseparator);
                      Spinner s4=(Spinner)findViewById(R.id.groupinsize);
                    resultat=(TextView)findViewById(R.id.result);

                    // Listeners are set before the adapters and selections, so the initial
                    // selections already pass through them. Each one shows showresult, formatted
                    // with the pending positions, in R.id.result (resultat). Nothing is stored
                    // until Save.
                    s4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {

                            position4=pos;
                            // The preview takes the new grouping index directly from pos, together
                            // with the other three pending positions.
                            resultat.setText(formatmyresult(showresult, position1, position2,position3, pos));



                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }  });

                    s3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {




                            position3=pos;


                            // the decimal mark and the thousands separator must not be the same character
                            if ((position3==0 && position2==0) || (position3==1 && position2==1) ){

                            // Example: the decimal mark is Comma (position2 0) and the user picks
                            // the Comma separator (pos 0); the mark switches to Point. The
                            // resulting s2 callback sees different indices and changes nothing
                            // more, so the two listeners cannot loop.
                            if (pos==0){
                            position2=1;
                            s2.setSelection(1);
                            } else if (pos==1){
                            position2=0;
                            s2.setSelection(0);
                            }


                            }




                            resultat.setText(formatmyresult(showresult, position1, position2,pos , position4));



                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }  });



                    s2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {


                            position2=pos;


                            // Mirror of the rule in the separator listener: a decimal mark equal
                            // to the separator (both comma or both point) moves the separator to
                            // the other character.
                            if ((position3==0 && position2==0) || (position3==1 && position2==1)){

                                if (pos==0){
                                    position3=1;
                                    s3.setSelection(1);
                                } else if (pos==1){
                                    position3=0;
                                    s3.setSelection(0);
                                }

                            }
                            resultat.setText(formatmyresult(showresult, position1, pos, position3, position4));



                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }  });




                    s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {
                            // The decimal-places index goes straight to formatmyresult, where
                            // index n gives n+1 optional fraction digits; for example index 2
                            // shows up to three.
                            position1=pos;
                            resultat.setText(formatmyresult(showresult, pos, position2,position3 , position4));



                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }  });


                    TextView r1=(TextView)findViewById(R.id.decimalplacestxt);
                    TextView r2=(TextView)findViewById(R.id.decimalmarktxt);
                    TextView r3=(TextView)findViewById(R.id.thousandseparatortxt);
                    TextView r4=(TextView)findViewById(R.id.groupingsizetxt);

                    r1.setText(decimalplaces);
                    r2.setText(decimalmark);
                    r3.setText(thousandseparator);
                    r4.setText(groupingsize);





                    // Create an ArrayAdapter using the string array and the spinner item layout
                    String[] decimalplacesitems = {decimalplaces1, decimalplaces2,decimalplaces3,decimalplaces4,decimalplaces5,decimalplaces6,decimalplaces7,decimalplaces8,decimalplaces9,decimalplaces10};

                    ArrayAdapter<CharSequence> adapter1 =new ArrayAdapter<CharSequence>(hostActivity, R.layout.spinner_item, decimalplacesitems);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Apply the adapter to the spinner
                    s1.setAdapter(adapter1);


                    String[] decimalmarkitems = {decimalmark1, decimalmark2};

                    ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(hostActivity, R.layout.spinner_item, decimalmarkitems);
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Apply the adapter to the spinner
                    s2.setAdapter(adapter2);


                    String[] thousandseparatoritems = {thousandseparator1, thousandseparator2,thousandseparator3,thousandseparator4,thousandseparator5};

                    ArrayAdapter<CharSequence> adapter3 =new ArrayAdapter<CharSequence>(hostActivity, R.layout.spinner_item, thousandseparatoritems);

                    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Apply the adapter to the spinner
                    s3.setAdapter(adapter3);


                    String[] groupingsizeitems = {groupingsize1, groupingsize2,groupingsize3,groupingsize4};

                    ArrayAdapter<CharSequence> adapter4 =new ArrayAdapter<CharSequence>(hostActivity, R.layout.spinner_item, groupingsizeitems);

                    adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Apply the adapter to the spinner
                    s4.setAdapter(adapter4);




                    // Pending positions are reset to the saved ones before the selections are
                    // applied, so the separator and mark conflict checks compare saved values and
                    // not leftovers from a cancelled session.
                    SharedPreferences prefs=getSharedPreferences("test",MODE_PRIVATE);
                    int thepo1=prefs.getInt("position1",defaultposdec);
                    int thepo2=prefs.getInt("position2",1);
                    int thepo3=prefs.getInt("position3",defaultthousandseparator);
                    int thepo4=prefs.getInt("position4",0);

                    position1=thepo1;position2=thepo2;
                    position3=thepo3;position4=thepo4;


                    s1.setSelection(thepo1);
                    s2.setSelection(thepo2);
                    s3.setSelection(thepo3);
                    s4.setSelection(thepo4);



                    // The main converter is disabled while the panel is open, so its keys and
                    // fields cannot change values underneath it.
                    disableViewElements(monamont);

		    		break;
		    	} 
		    	
		    	// Consuming every event keeps the ACTION_UP coming after the ACTION_DOWN that
		    	// swaps the icon.
		    	return true;
			}
		});

       // Pressing swaps to the pressed icon, and releasing restores it and asks for confirmation
       // before wiping everything.
       eraser.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		      
		    	switch (event.getAction()) {
		    	case MotionEvent.ACTION_DOWN:
		    		eraser.setImageResource(R.drawable.eraser2);
		    		break;
		    	 case MotionEvent.ACTION_UP:
		     		eraser.setImageResource(R.drawable.eraser1);
		    		cleardata();
		    		break;
		    	} 
		    	
		    	return true;
			}
		});
		
		myvibratebtn.setOnClickListener(this); 
        myshakebtn.setOnClickListener(this); 
		zero.setOnClickListener(this); 
        un=(Button)findViewById(R.id.un);
        un.setOnClickListener(this); 
        deux=(Button)findViewById(R.id.deux);
        deux.setOnClickListener(this); 
        trois=(Button)findViewById(R.id.trois);
        trois.setOnClickListener(this); 
        save=(Button)findViewById(R.id.save);
        // Save stays usable only while freetrial is true.
        if (freetrial==true){
        save.setEnabled(true);
        }else {
            save.setEnabled(false);
        }
        save.setOnClickListener(this);
        cancel=(Button)findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        quatre=(Button)findViewById(R.id.quatre);
        quatre.setOnClickListener(this); 
        cinq=(Button)findViewById(R.id.cinq);
        cinq.setOnClickListener(this);
        six=(Button)findViewById(R.id.six);
        six.setOnClickListener(this);
        sept=(Button)findViewById(R.id.sept);
        sept.setOnClickListener(this);
        huit=(Button)findViewById(R.id.huit);
        huit.setOnClickListener(this);
        neuf=(Button)findViewById(R.id.neuf);
        neuf.setOnClickListener(this); 
        clear=(Button)findViewById(R.id.clear);
        clear.setOnClickListener(this); 
        clear.setOnLongClickListener(this); 
        fois=(Button)findViewById(R.id.fois);
        fois.setOnClickListener(this);
        plus=(Button)findViewById(R.id.plus);
        plus.setOnClickListener(this);
        moins=(Button)findViewById(R.id.moins);
        moins.setOnClickListener(this); 
        diviser=(Button)findViewById(R.id.diviser);
        diviser.setOnClickListener(this); 
        egal=(Button)findViewById(R.id.egal);
        egal.setOnClickListener(this);
        virgule=(Button)findViewById(R.id.virgule);
        virgule.setOnClickListener(this); 
        parantheseouverte=(Button)findViewById(R.id.parentheseouverte);
        parantheseouverte.setOnClickListener(this);
        paranthesefermee=(Button)findViewById(R.id.parenthesefermee);
        paranthesefermee.setOnClickListener(this);
        pourcentage=(Button)findViewById(R.id.pourcentage);
        pourcentage.setOnClickListener(this); 
      
        // A null input type keeps the soft keyboard closed for the calculator display; its text
        // comes only from the keypad buttons.
        rescalc.setInputType(InputType.TYPE_NULL);
        
        vibration=(Vibrator)getSystemService(VIBRATOR_SERVICE);
		
	   // Focusing deceuro points the arrow right and recalculates decfranc from the current
	   // deceuro text. The decfranc listener below does the reverse and sets francfocus=true.
	   deceuro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if(hasFocus){
		        	
		        	francfocus=false;
		        	fleche.setImageResource(R.drawable.flechedroite); 
		        	convertirversFranc();
		         }                             
		     }
		});
	   
	   decfranc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if(hasFocus){
		        	
		    		convertirversEuro();
		    		francfocus=true;
		        	fleche.setImageResource(R.drawable.flechegauche);
		         }                             
		     }
		});
	    
	    // On start-up with decfranc unfocused, the direction defaults to deceuro. The arrow set
	    // here is replaced by the saved arrow state below.
	    if (decfranc.hasFocus()==false){
			francfocus=false;
	    	fleche.setImageResource(R.drawable.flechegauche);
	    }
	    
	    SharedPreferences preferencesm=getSharedPreferences("mainactivity",MODE_PRIVATE);
	    // A missing "arrowstate" means 3, the neutral double arrow after a reset or on first
	    // launch.
	    myarrowstate=preferencesm.getInt("arrowstate",3);
	    
	    // Saved amounts are restored before the text watchers are attached, so filling the fields
	    // does not start a conversion; deceuro falls back to "1".
	    String vdeceuro=preferencesm.getString("eurcurrency","1");
	    String vdecfranc=preferencesm.getString("frcurrency","");
	    String vresult=preferencesm.getString("result","");
	    
    	deceuro.setText(vdeceuro);
    	decfranc.setText(vdecfranc);
    	leresultat.setText(vresult);
	    
	    // Each requestFocus fires the focus listener registered above, which reruns the matching
	    // conversion on the restored amount and refreshes the result line with the saved formula
	    // and format.
	    if (myarrowstate==1){
		     fleche.setImageResource(R.drawable.flechegauche); 
		     decfranc.requestFocus();
			francfocus=true;
		} else if (myarrowstate==2){
			francfocus=false;
			fleche.setImageResource(R.drawable.flechedroite); 
			deceuro.requestFocus();
		} else  if (myarrowstate==3){
			francfocus=false;
			fleche.setImageResource(R.drawable.flechegd); 
			deceuro.requestFocus();
		} 
	   
	  
	    // Converts only while decfranc itself has focus. When convertirversFranc writes into
	    // decfranc, this field is not focused, so no conversion back to deceuro starts and the two
	    // fields do not bounce values between them.
	    decfranc.addTextChangedListener(new TextWatcher() {
	      	 
       	
            public void afterTextChanged(Editable s) {
           }
   
            public void beforeTextChanged(CharSequence s,
                    int start, int count, int after) {
            }
   
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) { 
   
               //Convertir decfranc
           	    
           	   if (decfranc.hasFocus()){
           	   
                  	francfocus=true;
                  	
                  	convertirversEuro();
                  	} else {
                  		francfocus=false; 
                  	}
           	 
            }      
   
        });
	    
       // Same guard for deceuro: typing there converts toward decfranc, while text written by
       // convertirversEuro only flips francfocus.
       deceuro.addTextChangedListener(new TextWatcher() {
       	
       	
           public void afterTextChanged(Editable s) {
           }
   
           public void beforeTextChanged(CharSequence s,
                   int start, int count, int after) {
           }
   
           public void onTextChanged(CharSequence s, int start,
                   int before, int count) { 
   
               //Convertir deceuro
           	    
                  if (deceuro.hasFocus()){
                  
                  	convertirversFranc();
                  	francfocus=false; 
                  	} else {
                  		francfocus=true; 
                  	}
           		
            }       
   
       });
       
    

    } //Fin Public Void OnCreate

    
    
    /**
     * Returns 0.0 for null or text that does not parse, for example "" or "12,5". The conversions
     * use it only as a fallback value and a log entry; the formula result replaces it when
     * evaluation succeeds.
     */
    public static double parseDoubleSafely(String doubleString){
    	double result = 0.0;
    	try {
    				result = Double.parseDouble(doubleString);
    			}
    	catch(NullPointerException nfe){
    	}
    	catch(NumberFormatException nfe){
    	}
    	return result;
    }


    
  @Override
   public void onClick(View view) {

        // The calculator display that the keypad cases append to and the equals case evaluates.
        EditText ecran = (EditText) findViewById(R.id.calcresult);



double value = 0;



	  
	 switch(view.getId()){
	 // Closes settings without saving and shows the banner again. The pending spinner positions
	 // stay in position1..4 but are reloaded from preferences the next time the panel opens.
	 case R.id.cancel:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25);
			 }
        if (enableads==true){
            adViewContainer.setVisibility(View.VISIBLE);
        }
		 View vue = this.getCurrentFocus();
        if (vue != null) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vue.getWindowToken(), 0);
        }
        
        activeViewElements(monamont);
        
        mysettings.setVisibility(View.GONE);
         if (enableads==true){
            adViewContainer.setVisibility(View.VISIBLE);
        }
		
		 break;
         
         
	 // Evaluates the keypad expression and sends the result to the active amount field. An empty
	 // display does nothing. Any exception from parsing, evaluation or formatting ends in the
	 // catch below, which shows an error text in the result line instead.
	 case R.id.egal:

         if (statemyvibratebtn == true) {
             vibration.vibrate(200);
         }
         String snumber = ecran.getText().toString();

         if (!snumber.equals("")) {

             try {

                 // The display uses "x" and "÷" for the operators and "%" for percent; they are
                 // rewritten into the evaluator's syntax. "%" becomes "/100", so "200x10%" is
                 // evaluated as 200*10/100 = 20.
                 String withstar = snumber.replace("x", "*");
                 String withslash = withstar.replace("÷", "/");
                 String expression = withslash.replace("%", "/100");

                 DoubleEvaluator evaluator = new DoubleEvaluator();
                 value = evaluator.evaluate(expression);

                 // If round throws, for example on a NaN or infinite value, the unrounded value is
                 // kept.
                 try {
                     value = round(value, decqty);
                 } catch (Exception e) {
                 }

                 // BigDecimal.valueOf gives strings such as "36.0" or "4.535924" without exponent
                 // notation. If it fails on NaN or infinity, snumberh stays empty, the substring
                 // call below throws and the outer catch shows the error text.
                 String snumberh = "";
                 try {
                     snumberh = BigDecimal.valueOf(value).toPlainString();
                 } catch (Exception e) {
                 }

                 // drop a trailing ".0"
                 if (snumberh.substring(snumberh.length() - 2).equals(".0")) {
                     snumberh = snumberh.substring(0, snumberh.length() - 2);
                 }

                 // Example: "12x3" evaluates to 36.0, which is displayed as "36".
                 ecran.setText(snumberh);

                 // Focus is requested before setText, so the field's text watcher sees it focused
                 // and runs the conversion for the new value.
                 if (francfocus) {
                     fleche.setImageResource(R.drawable.flechegauche);
                     decfranc.requestFocus();
                     decfranc.setText(snumberh);
                     decfranc.setSelection(decfranc.getText().length());

                     Log.v("foc", "1");

                 } else {
                     fleche.setImageResource(R.drawable.flechedroite);
                     deceuro.requestFocus();
                     deceuro.setText(snumberh);
                     deceuro.setSelection(deceuro.getText().length());

                     Log.v("foc", "2");


                 }
                 int position = ecran.getText().length();

                 ecran.setSelection(position);

             } catch (Exception e) {
                 // The display keeps the expression as typed, with the cursor at the end, so it
                 // can be corrected.
                 TextView res = (TextView) findViewById(R.id.resultat);
                 res.setText("Erreur de saisie");

                 int position = ecran.getText().length();
                 ecran.setSelection(position);
             }

         }


		 break;
         
	 	 case R.id.virgule:

		 if (statemyvibratebtn==true){
		 vibration.vibrate(25); 
		 }
		 // The decimal point is always "." here, whatever decimal mark is chosen in settings,
		 // because the evaluator parses "." only.
		 ecran.append(".");

          
	     
		 break;
      
		    
	 // Short press deletes the last character of the trimmed text and keeps the cursor at the end.
	 // On an empty display it just sets "" again. A long press clears everything through
	 // onLongClick.
	 case R.id.clear:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }

		 String text=ecran.getText().toString().trim();
         if (text.length()!=0 && bclear==false){
        	 text = text.substring(0, text.length()-1); 
        	 ecran.setText(text); 
			 int position = ecran.getText().length();
			 ecran.setSelection(position);
         } else {
         
        ecran.setText(""); 
        bclear=false;
         }
			   
			   
		 break;
         
	 case R.id.fois:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 	// The multiplication key appends the letter x, which equals rewrites to "*".
		 	ecran.append("x");

	
         
		 break;   
         
	   
		
	 case R.id.un:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("1");

         
		 break;
         
	 case R.id.deux:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("2");

        
		 break; 
         
	 case R.id.trois:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("3"); 

         
		 break;
        
	 case R.id.quatre:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("4");

		 break; 
         
	 case R.id.cinq:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("5");

         
		 break;
         
	 case R.id.six:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("6");

	
         
		 break;
         
	 case R.id.sept:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 	ecran.append("7");

	     
		 break; 
         
	 case R.id.huit:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("8");

		 break;
         
	 case R.id.neuf:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("9");

		 break;
         
	 case R.id.plus:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("+");

		 break;
         
	 case R.id.moins:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("-");

		 break;
	
		 
	 case R.id.diviser:
      
		 
		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 // Appends the division sign, which equals rewrites to "/".
		 ecran.append("÷");

		 break;
		 
	 case R.id.zero:

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25); 
			 }
		 ecran.append("0");

		 break;
		 
	 // Turns shake mode on or off and stores it under "stateshake". Turning it off unregisters the
	 // accelerometer. Turning it on registers it and restarts the timing window, so a shake within
	 // the next second is ignored.
	 case R.id.shakebutton:

		 if (statemyshakebtn==true){
		 Toast.makeText(getApplicationContext(),getResources().getString(R.string.shake2), Toast.LENGTH_LONG).show();
		 myshakebtn.setImageResource(R.drawable.shake1);
		 statemyshakebtn=false;
		 SharedPreferences preferencess=getSharedPreferences("mainactivity",MODE_PRIVATE);
		 SharedPreferences.Editor editor=preferencess.edit();
		 editor.putBoolean("stateshake",false);
		 editor.commit();
         sensorManager.unregisterListener(this);
		 }   else {
			 Toast.makeText(getApplicationContext(),getResources().getString(R.string.shake1), Toast.LENGTH_LONG).show();
             myshakebtn.setImageResource(R.drawable.shake2);
			 statemyshakebtn=true;
			 SharedPreferences preferences=getSharedPreferences("mainactivity",MODE_PRIVATE);
			 SharedPreferences.Editor editor=preferences.edit();
			 editor.putBoolean("stateshake",true);
			 editor.commit();
			 //register a shake sensor
			 sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			 lastUpdate = System.currentTimeMillis();

		 }

		 break;
	 // Turns vibration on or off under "statevibrate". Turning it off also cancels a vibration in
	 // progress; turning it on gives a 200 ms buzz as confirmation.
	 case R.id.vibratebutton:

		 if (statemyvibratebtn==true){
			 myvibratebtn.setImageResource(R.drawable.vibrate1);
			 statemyvibratebtn=false;
			 SharedPreferences preferences=getSharedPreferences("mainactivity",MODE_PRIVATE);
			 SharedPreferences.Editor editor=preferences.edit();
			 editor.putBoolean("statevibrate",false);
			 editor.commit();
			 vibration.cancel();
             Toast.makeText(getApplicationContext(),getResources().getString(R.string.vibrate2), Toast.LENGTH_LONG).show();
		 }   else {
             Toast.makeText(getApplicationContext(),getResources().getString(R.string.vibrate1), Toast.LENGTH_LONG).show();
             vibration.vibrate(200);
			 myvibratebtn.setImageResource(R.drawable.vibrate2);
			 statemyvibratebtn=true;
			 SharedPreferences preferences=getSharedPreferences("mainactivity",MODE_PRIVATE);
			 SharedPreferences.Editor editor=preferences.edit();
			 editor.putBoolean("statevibrate",true);
			 editor.commit();

		 }

		 
		 break;
	 case R.id.parentheseouverte:
	     
		 
		 if (statemyvibratebtn==true){
			 vibration.vibrate(25);
			 }
		 ecran.append("(");

	     break;
	     
	 case R.id.parenthesefermee: 
	    

		 if (statemyvibratebtn==true){
			 vibration.vibrate(25);
			 }
		 ecran.append(")");

	     break;
	     
	 case R.id.pourcentage: 
	    
		 if (statemyvibratebtn==true){
			 vibration.vibrate(25);
			 }
		 // Appends "%", which equals turns into division by 100.
		 ecran.append("%");

	     break;
	     
	  // Applies the settings panel. It stores the unit names and formulas in "mainactivity" and
	  // the four pending positions in "test", then loads them into the live fields, and decqty
	  // becomes the chosen place count. The last conversion is rerun so the result line shows the
	  // new formula and format right away.
	  case R.id.save:
          
			 
			 //Save in preferences
          
          if (enableads==true){
         adViewContainer.setVisibility(View.VISIBLE);
          }
          
          activeViewElements(monamont);
			 if (statemyvibratebtn==true){
			 vibration.vibrate(25);
			 }
       if (enableads==true){
        adViewContainer.setVisibility(View.VISIBLE);
       }
          
			 // The names and formulas are stored as typed, without checking them; a formula that
			 // cannot be evaluated shows up later as the error text in the conversion.
			 SharedPreferences preferencesu=getSharedPreferences("mainactivity",MODE_PRIVATE);
			 SharedPreferences.Editor editoru=preferencesu.edit();
			 String tmprate1=currency1.getText().toString();
	         editoru.putString("currency1",tmprate1);
	         String tmprate2=currency2.getText().toString();
	         editoru.putString("currency2",tmprate2);
	         editoru.putString("customrate1",customrate1.getText().toString());
	         editoru.putString("customrate2",customrate2.getText().toString());
			 editoru.commit();
               
               
               SharedPreferences preferencesw=getSharedPreferences("test",MODE_PRIVATE);
               SharedPreferences.Editor editorw=preferencesw.edit();
              editorw.putInt("position1",position1 );
            editorw.putInt("position2",position2 );
                editorw.putInt("position3",position3 );
                editorw.putInt("position4",position4 );
			 editorw.commit();

            // From here on, conversions and equals use the new format; for example index 2 gives
            // decqty 3.
            getpos1=position1;getpos2=position2;getpos3=position3;getpos4=position4;
            decqty=position1+1;
          
			 // Reading back what was just committed keeps the fields and labels equal to the
			 // stored values.
			 SharedPreferences preferencesr=getSharedPreferences("mainactivity",MODE_PRIVATE);
			 formule1=preferencesr.getString("customrate1",formule1);
			 formule2=preferencesr.getString("customrate2",formule2);
			 scurrency1=preferencesr.getString("currency1",scurrency1);
			 scurrency2=preferencesr.getString("currency2",scurrency2);
            texteeuros.setText(scurrency1);
            texteff.setText(scurrency2);
			 currency1.setText(scurrency1);
			 currency2.setText(scurrency2);
			 customrate1.setText(formule1);
			 customrate2.setText(formule2);
	         View v = this.getCurrentFocus();
	         if (v != null) {  
	         InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	         imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	         }
           // Direction 1 recalculates deceuro from decfranc; 2 and 3 recalculate decfranc from
           // deceuro.
           if(myarrowstate==1){

          convertirversEuro();
           	
           } else  if(myarrowstate==2){
        	 
          convertirversFranc();
        	   
           } else  if(myarrowstate==3){

           convertirversFranc();
		   
           }
           
           mysettings.setVisibility(View.GONE);
          // With ads on, freetrial is cleared after saving.
          if (enableads==true){
           freetrial=false;
          }
		 break;
	   }
	 }

    /**
     * A long press on clear empties the display at once with a 100 ms buzz. Other views return
     * false so their normal long-press handling applies.
     */
    @Override
    public boolean onLongClick(View view) {
     if(view.getId() == R.id.clear){
     
    if (statemyvibratebtn==true){
		 vibration.vibrate(100); 
    }
	EditText ecran=(EditText) findViewById(R.id.calcresult);
	ecran.setText(""); 
	return true;
    }
	return false;
    }

    /**
     * Other keys and a back press that does not open the rating dialog go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the rating dialog is up, the key is consumed so the activity stays open.
            if (myownbackbutton(true)) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false so touch events keep their normal handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
      
        return false;
    }
    
    /**
     * Computes decfranc from deceuro with formule2. Every "x" in the formula is replaced by the
     * amount text (empty counts as "0"). The result is evaluated, rounded to decqty places and
     * written plainly into decfranc, while the result line gets the formatted value plus the
     * second unit name. On success the direction becomes 2 and both amounts and the result line
     * are stored.
     */
    protected void convertirversFranc(){
    
        
        ImageView myfleche=(ImageView) findViewById(R.id.imageView1);
        myfleche.setImageResource(R.drawable.flechedroite);
               
    		double result ;

    			// Only used as the fallback and for logging; the evaluated formula result replaces
    			// it.
    			result = parseDoubleSafely(deceuro.getText().toString());
                String snumberh = deceuro.getText().toString();
                if (snumberh.isEmpty()){
                    snumberh="0";
                }
    			

                // Text replacement, not a variable binding: every letter x in formule2 is
                // replaced. Example: "10" gives "10/2.2046226218", which evaluates to 4.5359237
                // and rounds to 4.535924.
                String ourformuleB=formule2.replace("x", snumberh);
                
	                Log.v("formule2a",String.valueOf(result));
	                Log.v("formule2", ourformuleB);
                
    		    DoubleEvaluator evaluator = new DoubleEvaluator();
            	boolean problem=false;
      		    // Starts as the parsed amount so it has a value if evaluation throws; in that case
      		    // problem is set and the error branch runs instead.
      		    Double docvalthirdparty=result;
      		 
    		    
    		    try {
    	      		   docvalthirdparty = evaluator.evaluate(ourformuleB);
    	                Log.v("formule2b",String.valueOf(docvalthirdparty));
    	      		   
    		          } catch (Exception e) {
    		        	  problem=true;           
    		          }
    		    
    		    if (problem==false){
    		    	
    		    result=docvalthirdparty;
      		 
    		    try{
    			  result = round(result, decqty);
    		       } catch (Exception e) {}
    		    
            	String snumberhb= "";
            	try {
            		snumberhb = BigDecimal.valueOf(result).toPlainString();} catch (Exception e) {}
                // The result line uses the saved mark, separator and grouping choices, while
                // decfranc gets the plain number so it can be parsed again.
                String formatted=formatmyresult(result,decqty,getpos2,getpos3,getpos4);




    		    // Trailing zeros are trimmed only when the string has a point, so "100.0" becomes
    		    // "100" while "10000000000" keeps its zeros.
    		    int pointindex = snumberhb.indexOf(".");

                 // strip trailing zeros and a trailing decimal point
                 if (pointindex>=0){ snumberhb=snumberhb.replaceAll("0*$","");
                     snumberhb=snumberhb.replaceAll("\\.$","");}
                 
                 // Written while decfranc is not focused, so its text watcher only sets francfocus
                 // and does not convert back.
                 decfranc.setText(snumberhb);
         		
         		leresultat.setText(getResources().getString(R.string.result)+" "+formatted+" "+scurrency2+" ");
                
                SharedPreferences preferencesu=getSharedPreferences("mainactivity",MODE_PRIVATE);
                SharedPreferences.Editor editoru=preferencesu.edit();
                // Direction, both amounts and the displayed result line are stored together, so
                // onCreate can restore the screen as it was.
                myarrowstate=2;
                editoru.putInt("arrowstate",myarrowstate);
                editoru.putString("frcurrency",snumberhb);
                editoru.putString("eurcurrency",deceuro.getText().toString());

                editoru.putString("result",leresultat.getText().toString());
                editoru.commit();
                

                // The calculator display takes the amount that was converted, so the next keypad
                // expression can start from it.
                rescalc.setText(deceuro.getText().toString());
                calcdetails.setText(getResources().getString(R.string.details)+" "+ourformuleB);
                
    	 } else {
    		 
               // On a formula that cannot be evaluated, decfranc and the stored values stay as
               // they were, and the result line shows the failing formula.
               leresultat.setText("Erreur dans y="+formule2);
               calcdetails.setText(getResources().getString(R.string.details)+" "+ourformuleB);               
                
                
    	 }  
       }
    
    /**
     * Reverse of convertirversFranc: every "y" in formule1 is replaced by the decfranc text (empty
     * counts as "0"), and the result is evaluated, rounded, written plainly into deceuro and
     * stored, with direction 1. Example: "1" gives 2.2046226218, rounded to 2.204623.
     */
    protected void convertirversEuro(){
        
        
        ImageView myfleche=(ImageView) findViewById(R.id.imageView1);

        
        myfleche.setImageResource(R.drawable.flechegauche);
                
    		double result ;

    			result = parseDoubleSafely(decfranc.getText().toString());
                String snumberhc = decfranc.getText().toString();
                
                if (snumberhc.isEmpty()){
                    snumberhc="0";
                }
    	        

                String ourformule=formule1.replace("y", snumberhc);
                
                Log.v("formule1a",String.valueOf(result));
                Log.v("formule1",ourformule);
                
                 DoubleEvaluator evaluator = new DoubleEvaluator();
                
                boolean problem=false;
      		    Double docvalthirdparty=result;
      		 
      		     try {
	      		   docvalthirdparty = evaluator.evaluate(ourformule);
	                Log.v("formule1b",String.valueOf(docvalthirdparty));
	      		   
			          } catch (Exception e) {
			        	  problem=true;           
			          }
    		    
    		    if (problem==false){
    		    result=docvalthirdparty;
    		    
               try{
        			  result = round(result, decqty);
    		       } catch (Exception e) {}
            	String snumberhd= "";
            	try {
            		snumberhd = BigDecimal.valueOf(result).toPlainString();} catch (Exception e) {}
                // The result line uses the saved decimal-places index and separator choices,
                // followed by the first unit name.
                String formatted=formatmyresult(result,getpos1,getpos2,getpos3,getpos4);




    		    // Same trimming as in convertirversFranc: "3.0" becomes "3." and then "3"; strings
    		    // without a point are left alone.
    		    int pointindex = snumberhd.indexOf(".");
                if (pointindex>=0){ snumberhd=snumberhd.replaceAll("0*$","");
                   snumberhd=snumberhd.replaceAll("\\.$","");}
                 
                 //COMMANDE POUR MODIFIER LE TEXTBOX
                 deceuro.setText(snumberhd);
         		
            		leresultat.setText(getResources().getString(R.string.result)+" "+formatted+" "+scurrency1+" ");
                
                // Stored before the commit below, so a restart points the arrow left and focuses
                // decfranc.
                myarrowstate=1;
                SharedPreferences preferencesf=getSharedPreferences("mainactivity",MODE_PRIVATE);
                SharedPreferences.Editor editorf=preferencesf.edit();
                editorf.putInt("arrowstate",myarrowstate);
                editorf.putString("eurcurrency",snumberhd);
                editorf.putString("frcurrency",decfranc.getText().toString());
                editorf.putString("result",leresultat.getText().toString());
                editorf.commit();
                
                rescalc.setText(decfranc.getText().toString());
                calcdetails.setText(getResources().getString(R.string.details)+" "+ourformule);
                
    		  } else {
    			  // deceuro keeps its previous text when the formula fails.
    			  leresultat.setText("Erreur dans x="+formule1);
                  calcdetails.setText(getResources().getString(R.string.details)+" "+ourformule); 
    		  }  
       }
    
    
    
    //----------------------------------------------------------------MAIN CODE-----------------

    //////////////Shake part
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    // Runs on each accelerometer sample while shake mode is registered, and turns a strong
    // movement into a press of the equals button.
    int sensorType = sensorEvent.sensor.getType();

    //the sensor we want is our accelerometer, not magnetic field sensor
    //or gyro, just the accelerometer
     if(sensorType==Sensor.TYPE_ACCELEROMETER) {

     //these tells us how much to move along the axis in relation to the
     //phone - for example, we just move along the x axis...the phone moves
     //left or right
       float x=sensorEvent.values[0];
       float y=sensorEvent.values[1];
       float z = sensorEvent.values[2];
       long currentTime = System.currentTimeMillis();


      //this is a movement threshold, you can adjust
      //this value if you want to make the shake more sensitive.
     float gravitysquared=SensorManager.GRAVITY_EARTH*SensorManager.GRAVITY_EARTH;
     // Squared magnitude in units of g squared, which avoids a square root. At rest it is about 1,
     // and 5 means the magnitude reached about 2.24 g.
     float acceleration =(x*x+y*y+z*z)/gravitysquared;

     // Example: a strong shake at t=0 triggers equals and latches. Samples that stay strong are
     // ignored until a calm sample unlatches, and a new strong sample at t=1.5 s triggers again
     // because 1 s has passed since lastUpdate.
     if (acceleration >= 5) {

   shakeRearmed = false;
   // Latched means this strong movement has already triggered equals once.
   if (shakeLatched) return;

   // At least 1 s must pass since lastUpdate, so one shake cannot press equals several times.
   if((currentTime - lastUpdate) < 1000) {
    return;
   }

   lastUpdate = currentTime;
     egal.performClick();
     shakeLatched = true;

   } else {

    // A calm sample unlatches, so the next strong sample can trigger once the 1 s window allows
    // it.
    shakeLatched = false;

    if (shakeRearmed == false){
    // After 4 s without a trigger, lastUpdate is moved to now once and the state is marked
    // re-armed, so a strong movement in the next second is still ignored.
    if((currentTime - lastUpdate) < 4000) {
     return;
    }

    lastUpdate = currentTime;
    shakeRearmed = true;

   }
   }
 }
   }




    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    
    }


     /**
      * Stops any vibration and releases the accelerometer while the activity is not in front;
      * onResume registers it again if shake mode is still on.
      */
     @Override
    public void onPause()  {
    vibration.cancel();
    if (sensorManager!=null){

    if (statemyshakebtn==true){
    sensorManager.unregisterListener(this);
    }
    }
    super.onPause();
   }

   /**
    * Resetting lastUpdate on resume keeps a shake in the first second from pressing equals.
    */
   @Override
  public void onResume() {

    if (sensorManager!=null){
    if (statemyshakebtn==true){
    //register a shake sensor
    sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    lastUpdate = System.currentTimeMillis();
    }
    }  
    super.onResume();
  }






    //************************************************




    //Basic Functions
    private boolean MyStartActivity(Intent aIntent) {
        // Returns false instead of throwing when no installed app can handle the intent; the store
        // links use this to fall back from the market: URI to the web URL.
        try {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e) {
            return false;
        }
    }


    /**
     * Reads the app label through its string resource id from the application info.
     */
    public static String getApplicationName(Context context) {
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }


    /**
     * In-layout rating flow driven by the "rateit" preference. With 0 it only stores 1, so the box
     * appears on a later call. With 1 it shows the box with three buttons, and each of them stores
     * 2. With 2 it sets goodtimerad.
     */
    public void rateit(){
        SharedPreferences preferencesy=getSharedPreferences("mainactivity",MODE_PRIVATE);
        int myrateitstate=preferencesy.getInt("rateit",0);//state if yes or no
        if (myrateitstate==2){
             goodtimerad=true;
            Log.v("ad", "goodtimerad true");
        }
        if (myrateitstate==0){
            SharedPreferences preferencess=getSharedPreferences("mainactivity",MODE_PRIVATE);
            SharedPreferences.Editor editor=preferencess.edit();
            editor.putInt("rateit",1);
            editor.commit();
        }
        Log.v("myissue1220","2");
        if (myrateitstate==1){
            TextView ratingtext=(TextView)findViewById(R.id.ratingtext);
            TextView ratingtitle=(TextView)findViewById(R.id.ratingtitle);

            String text;
            // getLanguage gives the bare language code, such as "fr"; French texts are used when
            // it matches, English texts otherwise.
            String cplang=Locale.getDefault().getLanguage();
            Log.v("cplang",cplang);

            String btnnobtna = "Je déteste";
            String btnnobtnb = "Non merci";
            String btnyesbtn = "5 étoiles";


            if (cplang.equals ("fr")||cplang.equals ("fr_CA")||cplang.equals ("fr_FR")) {

                text = "Notez-la 5 étoiles";
            } else {


                btnnobtna = "I hate";
                btnnobtnb = "No thanks";
                btnyesbtn = "5 Stars";
                text="Rate it 5 stars";

            }

            ratingtitle.setText(text);

            if (cplang.equals ("fr")||cplang.equals ("fr_CA")||cplang.equals ("fr_FR")) {


                text="Vous aimez cette application? Soutenez-nous en notant 5 étoiles votre application GRATUITE et donnez votre avis qui nous sera très utile pour vous apporter une meilleur expérience utilisateur et vous offrir une meilleur compatibilité avec vos appareils lors nos prochaines mises à jour.";
            } else {
                btnnobtna = "I hate";
                btnnobtnb = "No thanks";
                btnyesbtn = "5 Stars";
                text="Do you like your application? Please support us by rating 5 stars this FREE app and post your review which will be useful in order to improve the user experience and so that you will get a better compatibility for your mobile devices in the next updates.";

            }
            // CUSTOM ALERT DIALOG FOR EACH LANGUAGES

            ratingtext.setText(text);
            // The main panel stays disabled until one of the three buttons hides the box and calls
            // activeViewElements.
            disableViewElements(monamont);

            final FrameLayout rateitbox=(FrameLayout)findViewById(R.id.myrateitbox);
            rateitbox.setVisibility(View.VISIBLE);


            Button rateitbtna = (Button) findViewById(R.id.ratingbtna);
            rateitbtna.setText(btnnobtna);

            // The negative answer closes the box, stores 2 and opens a chooser with a pre-filled
            // feedback mail whose body lists the device model, brand, OS version and SDK level.
            rateitbtna.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateitbox.setVisibility(View.GONE);
                    activeViewElements(monamont);
                    SharedPreferences preferences1=getSharedPreferences("mainactivity",MODE_PRIVATE);
                    SharedPreferences.Editor editor1=preferences1.edit();
                    editor1.putInt("rateit",2);
                    editor1.commit();



                    Intent feedbackIntent = new Intent(android.content.Intent.ACTION_SEND);

                    feedbackIntent.setType("plain/text");

                    feedbackIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});

                    feedbackIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Votre avis à propos de "+getApplicationName(context));

                    feedbackIntent.putExtra(android.content.Intent.EXTRA_TEXT, " Model = " + Build.MODEL + "\n" + " Brand = " + Build.BRAND + "\n" + " OS version = " + Build.VERSION.RELEASE + "\n" + " SDK version = " + Build.VERSION.SDK_INT + "\n" + " Votre avis: ");

                    startActivity(Intent.createChooser(feedbackIntent, ""));

                }
            });

            Button rateitbtnb = (Button) findViewById(R.id.ratingbtnb);
            rateitbtnb.setText(btnnobtnb);
            // Declines quietly: the box closes and 2 is stored, so this prompt does not show
            // again.
            rateitbtnb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateitbox.setVisibility(View.GONE);
                    activeViewElements(monamont);
                    SharedPreferences preferences1=getSharedPreferences("mainactivity",MODE_PRIVATE);
                    SharedPreferences.Editor editor1=preferences1.edit();
                    editor1.putInt("rateit",2);
                    editor1.commit();

                }
            });

            Button rateitbtnc = (Button) findViewById(R.id.ratingbtnc);
            rateitbtnc.setText(btnyesbtn);
            // Stores 2 before leaving for the store page, so the prompt does not come back after
            // the user returns.
            rateitbtnc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferences1 = getSharedPreferences(
                            "mainactivity", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = preferences1.edit();
                    editor1.putInt("rateit",2);
                    editor1.commit();

                    rateitbox.setVisibility(View.GONE);
                    activeViewElements(monamont);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id="
                            + getPackageName()));
                    if (!MyStartActivity(intent)) {
                        intent.setData(Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + getPackageName()));
                        MyStartActivity(intent);
                    }

                }

            });

            Log.v("myissue1220","1");
        }
    }


    //Fin De Basic Functions--------------------------






    public void cleardata(){
        // Asks for confirmation. Yes clears both amount fields, the result, details and calculator
        // display and stores the neutral direction 3 with empty amounts; No does nothing.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

// ERROR IF no editText has focus
                        if (getCurrentFocus() != null) {
                            // The keyboard is hidden only if a view has focus; getCurrentFocus
                            // returns null otherwise.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        fleche = (ImageView) findViewById(R.id.imageView1);
                        fleche.setImageResource(R.drawable.flechegd);

                        SharedPreferences preferencesu = getSharedPreferences("mainactivity", MODE_PRIVATE);
                        SharedPreferences.Editor editoru = preferencesu.edit();

                        // Empty strings are stored instead of removing the keys, so onCreate
                        // restores blank fields and not the default "1" for deceuro.
                        editoru.putInt("arrowstate", 3);
                        editoru.putString("eurcurrency", "");
                        editoru.putString("frcurrency", "");

                        editoru.putString("result", "");
                        editoru.commit();
                        EditText decfranc = (EditText) findViewById(R.id.decfranc);
                        EditText deceuro = (EditText) findViewById(R.id.deceuro);
                        // Focus moves to the container first, so neither amount field is focused
                        // when it is emptied and the text watchers do not start conversions on the
                        // empty text.
                        monamont.requestFocus();
                        deceuro.setText("");
                        decfranc.setText("");
                        leresultat.setText("");
                        calcdetails.setText("");
                        rescalc.setText("");
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.eraseallfields))
                .setPositiveButton(getResources().getString(R.string.yes), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.no), dialogClickListener).show();


    }//FIN DE CLEARDATA



    // Disable All elements
    protected void disableViewElements(ViewGroup v){
        // Walks the tree depth first and disables only leaf views; nested groups themselves stay
        // enabled. activeViewElements reverses it the same way.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewGroup)
                disableViewElements((ViewGroup) v.getChildAt(i));
            else
                v.getChildAt(i).setEnabled(false);
        }
    }

    protected void activeViewElements(ViewGroup v){
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewGroup)
                activeViewElements((ViewGroup) v.getChildAt(i));
            else
                v.getChildAt(i).setEnabled(true);
        }
    }

    /**
     * Rounds half up to the given number of places and rejects negative counts. Example:
     * round(2.2046226218, 6) gives 2.204623.
     */
    public static double round(double value, int places) {

		if (places < 0) throw new IllegalArgumentException();

		// new BigDecimal(double) takes the exact binary value, so a decimal written as a 5 may
		// round down; for example 1.005 is stored just below 1.005 and becomes 1.0 at two places.
		// NaN or infinity throws here, and every caller catches that.
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();

	}




    /**
     * Builds a DecimalFormat pattern from the four settings indices: grouping layout, then ".",
     * then n+1 optional fraction digits for decimal-places index n. The decimal mark and group
     * separator are given as DecimalFormatSymbols. Any exception, for example a null result,
     * returns an empty string.
     */
    public String formatmyresult(Double result,int position1,int position2,int position3,int position4){

        // An index outside 0 to 10 keeps the two-digit default.
        String decfirstpart="##";
        if (position1==0){
            decfirstpart="#";

        } else if (position1==1){
            decfirstpart="##";
        } else if (position1==2){
            decfirstpart="###";

        } else if (position1==3){
            decfirstpart="####";

        } else if (position1==4){
            decfirstpart="#####";

        } else if (position1==5){
            decfirstpart="######";

        } else if (position1==6){
            decfirstpart="#######";

        } else if (position1==7){
            decfirstpart="########";

        } else if (position1==8){
            decfirstpart="#########";

        } else if (position1==9){
            decfirstpart="##########";

        }
        else if (position1==10){
            decfirstpart="###########";

        }

        // separators as character codes
        int decimalseparator=46;
        int thousandseparator=32;
        // The indices follow the thousands separator spinner order; index 3, the space item, has
        // no branch and keeps the default.
        if (position3==0){
            thousandseparator=44;

        } else if (position3==1){
            thousandseparator=46;
        } else if (position3==2){
            thousandseparator=8217;
        } else if (position3==4){
            thousandseparator=729;
        }



        // Index 0 is the comma item of the decimal-mark spinner; any other index keeps the point.
        if (position2==0){
            decimalseparator=44;
        }



        // Grouping index 0 is three digits, 2 is four digits ("12345678" prints as "1234,5678"
        // with the comma separator) and 3 is none; any other index keeps three digits.
        String decsecondparta="###,###";

        if (position4==0){
            decsecondparta="###,###";

        } else if (position4==1){
            decsecondparta="##,##,##0";

        } else if (position4==2){
            decsecondparta="####,####";

        }
         else if (position4==3){
            decsecondparta="#";//no grouping
        }


        String formatted="";
		try{  
        

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator((char) decimalseparator);
        otherSymbols.setGroupingSeparator((char) thousandseparator);
        // Example: 1234.5 with decimal-places index 5, comma mark (0), space separator (3) and
        // grouping 0 uses "###,###.######" and gives "1 234,5".
        DecimalFormat df = new DecimalFormat(decsecondparta+"."+decfirstpart, otherSymbols);
        formatted = df.format(result);

	} catch (Exception e) {}
        return formatted;


    }
    


    /**
     * The rateit key in "mainactivity" holds 0 (not asked yet), 1 (asked) or 2 (answered in the
     * in-layout box). The dialog shows only at 0. Later finishes without storing, so the question
     * comes back next time; Yes and Never store 1. Returns true only when the dialog is shown.
     */
    public boolean myownbackbutton(boolean openorclose){

        // Shows the rating dialog only while "rateit" is 0 and reports that to onKeyDown. With any
        // other stored value it returns false so the back press is handled normally. If youcanrate
        // is false, the app closes through destroymyapp.
        if (youcanrate==true) {

            SharedPreferences preferencestr = getSharedPreferences("mainactivity", MODE_PRIVATE);
            int checkrate = preferencestr.getInt("rateit", 0);

            if (checkrate==0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher)
                    .setTitle(getResources()
                .getString (R.string.rateitnow))


                .setNegativeButton (R.string.later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            destroymyapp();

                // Later and Never both call destroymyapp and then the inherited back handling.
                Converter.super.onBackPressed();
            }
            })
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                SharedPreferences preferencess=getSharedPreferences("mainactivity",MODE_PRIVATE);
                SharedPreferences.Editor editor=preferencess.edit();
                editor.putInt("rateit",1);
                editor.commit();
                Intent intent = new Intent (Intent.ACTION_VIEW);
                intent.setData (Uri.parse ("market://details?id="
                        + getPackageName ()));
                if (!MyStartActivity (intent)) {
                    intent.setData (Uri
                            .parse ("https://play.google.com/store/apps/details?id="
                                    + getPackageName ()));
                    MyStartActivity (intent);
                }

            }
            })
                .setNeutralButton (getResources()
                .getString (R.string.never), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SharedPreferences preferencess=getSharedPreferences("mainactivity",MODE_PRIVATE);
                SharedPreferences.Editor editor=preferencess.edit();
                editor.putInt("rateit",1);
                editor.commit();
                destroymyapp();

                Converter.super.onBackPressed();

            }})
                .show();
            // Returning true makes onKeyDown consume the back press while the dialog is up.
            return true;}
        } else {

            destroymyapp();

        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Cancels vibration and unregisters the sensor listener before finishing, so neither keeps
     * running after the activity closes.
     */
    public void destroymyapp(){
         vibration.cancel();
        sensorManager.unregisterListener(this);
        finish();
    } //FIN DESTROY MY APP ----------------------------------------------



    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false.
     */
    private boolean appInstalledOrNot(String uri){
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try{
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);

            app_installed = true;

        }

        catch(PackageManager.NameNotFoundException e ){
            app_installed=false;
        }
        return app_installed;
    }

    /**
     * Background HTTP GET. doInBackground fetches the URL given as the first argument, reads the
     * body only on a 200 response, and keeps it in server_response, which onPostExecute then logs
     * on the main thread.
     */
    public class GetMethodDemo extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {



            URL url;
            HttpURLConnection urlConnection = null;
            try {
                // A bad URL or an I/O error is only printed, and server_response stays null.
                url = new URL(strings[0]);

                urlConnection = (HttpURLConnection) url.openConnection();

                int responseCode = urlConnection.getResponseCode();

                if(responseCode == HttpURLConnection.HTTP_OK){
                    server_response = readStream(urlConnection.getInputStream());

                    Log.v("CatalogClient", server_response);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }




            // The task result is always null; the body reaches onPostExecute only through the
            // server_response field.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Response", "" + server_response);



        }
    }

    // Reading server response!

    private String readStream(InputStream is) {
        // Joins all lines of the stream without their line breaks; the reader is closed in finally
        // even when reading fails.
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            String line = null;
            br = new BufferedReader(new InputStreamReader(is));
            while((  line = br.readLine()) != null ) {
                sb.append(line );
            }
        } catch ( IOException e ) {
            e.printStackTrace();
        } finally {
            if ( br != null ) {
                try {
                    br.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
    //************************************************



    ////////////Noads payment
    public void noadspayment(){
        // Opens the store page of the listed package, with the market: URI first and the web URL
        // as fallback.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + "normetro.celsius.fahrenheit.temperature.converter"));
        if (!MyStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "normetro.celsius.fahrenheit.temperature.converter"));
            MyStartActivity(intent);
        }
    }

    /**
     * Prepares the consent controls and, while the consent box has not been answered, shows a
     * dialog that cannot be dismissed. OK keeps personalized ads, Not OK turns them off and
     * reloads the banner, and Learn More lists the ad partners. The first two store
     * boxpersonaliazedadsaccept=false, so the dialog does not come back on later calls.
     */
    public void showcustom(){
        if (showppfeature==true) {
            TextView tv = (TextView) findViewById(R.id.privacypolicytitle);
            TextView tw = (TextView) findViewById(R.id.termofservicetitle);
            tyb = (TextView) findViewById(R.id.tyb);

            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tw.setMovementMethod(LinkMovementMethod.getInstance());
            tpadsswitch = (Switch) findViewById(R.id.padsswitch);


            // Cleared first, so focus changes caused by the dialog do not open it a second time
            // through onWindowFocusChanged.
            onetimeonly = false;

            SharedPreferences preferences = getSharedPreferences("mainactivity", MODE_PRIVATE);
            boxpersonaliazedadsaccept = preferences.getBoolean("boxpersonaliazedadsaccept", true);
            personaliazedadsaccept = preferences.getBoolean("personaliazedadsaccept", true);
            // The switch shows the inverted meaning: personalized ads accepted leaves it unchecked
            // and shows "off".
            if (personaliazedadsaccept == true) {

                tyb.setText(getResources().getString(R.string.off));
                tpadsswitch.setChecked(false);
            } else {

                tyb.setText(getResources().getString(R.string.on));
                tpadsswitch.setChecked(true);
            }

            // The banner is hidden while the dialog covers the screen, and both answer buttons
            // show it again when ads are on.
            if (boxpersonaliazedadsaccept == true) {
                if (enableads == true) {
                    adViewContainer.setVisibility(View.GONE);
                }

                // custom dialog
                final Dialog dialog = new Dialog(contextb, R.style.CustomDialog);
                // The dialog cannot be closed by a tap outside or by back, so one of the three
                // buttons must be used.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom);

                TextView text = (TextView) dialog.findViewById(R.id.text);
                text.setMovementMethod(LinkMovementMethod.getInstance());

                ImageView image = (ImageView) dialog.findViewById(R.id.image);
                image.setImageResource(R.mipmap.ic_launcher);

                Button dialogButton = (Button) dialog.findViewById(R.id.ButtonOK);
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (enableads == true) {
                            adViewContainer.setVisibility(View.VISIBLE);
                        }
                        SharedPreferences preferencess = getSharedPreferences("mainactivity", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferencess.edit();
                        editor.putBoolean("personaliazedadsaccept", true);
                        editor.putBoolean("boxpersonaliazedadsaccept", false);//never come back
                        personaliazedadsaccept = true;
                        boxpersonaliazedadsaccept = false;//never come back
                        editor.commit();
                        dialog.dismiss();
                    }
                });


                Button learnbtn = (Button) dialog.findViewById(R.id.LearnMore);
                // if button is clicked, close the custom dialog
                learnbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Closes this dialog and shows the partner list; that list's Back button
                        // calls showcustom again, which reopens this dialog because the box flag
                        // is still true.
                        showLearnMoreDialog(context);
                        dialog.dismiss();
                    }
                });


                Button dialogButtonnotok = (Button) dialog.findViewById(R.id.ButtonNotOK);
                // if button is clicked, close the custom dialog
                dialogButtonnotok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (enableads == true) {
                            adViewContainer.setVisibility(View.VISIBLE);
                        }

                        // Keeps the settings switch in step with the choice just made, which is
                        // stored as personaliazedadsaccept=false.
                        tyb.setText(getResources().getString(R.string.on));
                        tpadsswitch.setChecked(true);
                        SharedPreferences preferencess = getSharedPreferences("mainactivity", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferencess.edit();
                        editor.putBoolean("personaliazedadsaccept", false);
                        editor.putBoolean("boxpersonaliazedadsaccept", false);//never come back
                        personaliazedadsaccept = false;
                        boxpersonaliazedadsaccept = false;//never come back
                        editor.commit();
                        if (enableads == true) {
                            updatemyads();
                        }
                        Toast.makeText(getApplicationContext(), "Personalized ads disabled", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * Each call replaces the AdView in the container with a new one and loads it with the stored
     * consent choice.
     * Nothing is loaded when enableads is false.
     */
    public void updatemyads(){


        /************************************Personalized ads part**********************************************/

        adViewContainer.setVisibility(View.VISIBLE);

        // Drop the previous banner so that banners do not stack.
        if (adView != null) {
            adViewContainer.removeView(adView);
            adView.destroy();
        }

        // Create the adView.
        adView = new AdView(this);
        // The ad unit id comes from resources, and the size is set just before loading, as the
        // size computation needs the display metrics.
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adViewContainer.addView(adView);

        //for personalized ads
        SharedPreferences preferencesk=getSharedPreferences("mainactivity",MODE_PRIVATE);
        // Reread from preferences so a choice stored by the switch or the consent dialog applies
        // even if the field is stale.
        personaliazedadsaccept=preferencesk.getBoolean("personaliazedadsaccept",true);
        // Load the adView with the ad request.

        AdRequest whatAdRequest = new AdRequest.Builder().build();
        if (personaliazedadsaccept==false){

            Bundle extras = new Bundle();

            // The "npa" extra set to "1" asks the ad network for non-personalized ads only;
            // without it the plain request is used.
            extras.putString("npa", "1");

            whatAdRequest =
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();

        } else {
            whatAdRequest = new AdRequest.Builder().build();
        }


        // A load failure that throws is swallowed and leaves an empty banner in the container.
        try {

            if (adView != null) {
                if (enableads == true) {
                    AdSize adSize = getAdSize();
                    adView.setAdSize(adSize);
                    adView.loadAd(whatAdRequest);
                }
            }
        } catch (Exception e) {
        }


    }


    /**
     * Adaptive banners need the available width in dp: pixels divided by density. Example: 1080 px
     * at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);



    }

    /**
     * Lists the ad partners from the consent library. Names and privacy policy URLs are copied
     * into two arrays with matching indexes, so the tapped item opens the policy at that same
     * index.
     */
    private void showLearnMoreDialog(final Context context) {
        List<AdProvider> adProviderList =
                ConsentInformation.getInstance(context).getAdProviders();

        CharSequence[] items = new CharSequence[adProviderList.size()];
        final String[] itemsURL = new String[adProviderList.size()];
        int i = 0;
        for (AdProvider adProvider : adProviderList) {
            items[i] = adProvider.getName();
            itemsURL[i] = adProvider.getPrivacyPolicyUrlString();
            i++;
        }

        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                R.layout.mytextview, items);


        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.pppartners))
                .setNegativeButton(getResources().getString(R.string.backbtn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                showcustom();
                            }
                        })
                .setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                    // which is the tapped row, and it indexes itemsURL in the same order the names
                    // were added.
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(itemsURL[which]));
                        startActivity(browserIntent);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * No items are added; returning true still allows the options menu to be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
