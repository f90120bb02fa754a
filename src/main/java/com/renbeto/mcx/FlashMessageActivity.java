/*
 * Displays the message held in Constants.flashMsg with a button that closes the screen; when
 * Constants.inChat is set, the button also changes the header text and clears that flag after
 * finishing.
 */
package com.renbeto.mcx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;

public class FlashMessageActivity extends Activity 
{
	private TextView textView , textHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.flash_alert);
				
		textView = (TextView) findViewById(R.id.flashMessage);
		textHeader = (TextView) findViewById(R.id.alertHeading);
		LinearLayout layout = (LinearLayout) findViewById(R.id.flasid);
						
		textView.setText(Constants.flashMsg);
		
		findViewById(R.id.btnFlashMessage).setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						try
						{
							// finish() only schedules the close, so clearing inChat afterwards
							// still runs within this handler.
							if(Constants.inChat)
							{
								textHeader.setText("Acme Ticker Message");
								finish();
								Constants.inChat = false;
							}
							else
							{
								finish();
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							LogFile.InteractivelogMessage("FlashMsg activity flashMsgBtn ::"+e.getLocalizedMessage());
						}
				
					}
				});
		}
	
}
