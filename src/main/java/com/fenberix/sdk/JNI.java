/*
 * Loads the native YvImSdk library, first by name from the system library path and, on a link
 * error, by absolute path under the app's data directory.
 */
package com.fenberix.sdk;

import android.content.Context;

public class JNI {
	public JNI()
	{
		
	}
	public static void LoadJni(Context con)
	{
		String so_dir = con.getApplicationInfo().dataDir + "/lib";


		//加载音频tool动态库
		try{
			try
			{
				System.loadLibrary("YvImSdk");
			}catch (UnsatisfiedLinkError ex)
			{
				try
				{
					System.load(so_dir + "/libYvImSdk.so");

				}catch(Exception e)
				{
					ex.printStackTrace();
				}

			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
