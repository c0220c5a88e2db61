/*
 * For every subclass, appends "   Ver." and the package's version name to the activity title; if
 * the package lookup fails, the version stays empty and the title ends in "Ver.".
 */
package jp.co.selnovex.satbox.gunman;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BaseActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String titlename = String.valueOf(getTitle());
		String version = "";
		PackageManager pm = getPackageManager();

		try{
			version = pm.getPackageInfo("jp.co.selnovex.satbox.gunman", 0).versionName;
		}
		catch( PackageManager.NameNotFoundException e){

		}

		setTitle( titlename + "   Ver." + version );

	}

}
