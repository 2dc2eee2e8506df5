/*
 * Exposes the Kiip reward SDK to native code. Saving a moment runs asynchronously and reports its
 * result back through MainActivity, while email, gender and birthday are passed to the shared Kiip
 * instance. Init, callback registration, autorotate and orientation methods do nothing or return
 * fixed constants.
 */
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderAPI;
import com.drateLin.MainActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

class s3eKiip
{
	private static final String TAG = "s3eKiip";	

	// Keys are ignored; always reports 1
	public int s3eKiipInitWithKeys(String apiKey, String secretKey)
	{
		return 1;
	}
	
	public void s3eKiipRegisterCallback()
	{	}
	
	public void s3eKiipUnRegisterCallback()
	{	}

    
    // The save moment method
    public int s3eKiipSaveMoment(String moment)
	{

		// The cast expects the loader's activity to be a MainActivity, and that activity is
		// captured for the success callback.
		final MainActivity mainActivity = (MainActivity)LoaderAPI.getActivity();
    	final Kiip kiip = Kiip.getInstance();

    	Log.d(TAG, "call save moment");
    	// The method returns 0 at once, and the outcome arrives later through one of these
    	// callbacks.
    	kiip.saveMoment(moment, new Kiip.Callback()
    	{

  		  // Called when it fails to save a moment
                public void onFailed(Kiip k, Exception e)
    		{
        	    Log.d(TAG, "Failed to save moment " + moment, e);

                            // Failure passes the exception text to the native completion, while
                            // success passes null, so a null result means the moment was saved.
                            MainActivity.native_saveMomentCompletion(e.toString());

    		}

    		// Called when successfully saves a moment
                public void onFinished(Kiip k, Poptart poptart)
    		{
                    Log.d(TAG, "Moment saved poptart=" + poptart);

                    // The poptart is handed to the activity before completion is signalled to
                    // native code.
                    mainActivity.onPoptart(poptart);
                    MainActivity.native_saveMomentCompletion(null);

    		}

		}
		);

		return 0;
		
	}

	
	// Set auto rotate
	public void s3eKiipSetAutorotate (boolean value)
	{
	}
	
	
	// Get auto rotate
	public boolean s3eKiipGetAutorotate ()
	{
		return true;
	}
	
	
	// Set interface orientation
	public void s3eKiipSetInterfaceOrientation (int value)
	{
	}
		
	
	// Get interface orientation
	public int s3eKiipGetInterfaceOrientation ()
	{
		return 0;
	}


	public void s3eKiipSetEmailAddress(String email)
	{
		Log.d(TAG, "SetEmailAddress");
		Kiip.getInstance().setEmail(email);		
	}


	public void s3eKiipSetGender(String gender)
	{
		Log.d(TAG, "SetGender");
		Kiip.getInstance().setGender(gender);		
	}


	public void s3eKiipSetBirthday(String birthday)
	{
		Log.d(TAG, "SetBirthday");
		// Expects the yyyy-MM-dd pattern, and because a ParsePosition is given, an unparseable
		// string yields null instead of an exception, and that null is passed to setBirthday.
		Kiip.getInstance().setBirthday(new SimpleDateFormat("yyyy-MM-dd").parse(birthday, new ParsePosition(0)));
	}
		
}
