/*
 * Keeps a process-wide stack of activities so other code can finish the top one or ask for the
 * names of the current and previous pages. pushActivity adds an activity and popping removes it.
 * The top of the stack counts as the current page and the entry below it as the parent. A page
 * name comes from getPageUrl for a TFWXActivity and from the simple class name otherwise, and is
 * an empty string when no such activity exists.
 */
package com.brabedex.doufu.app;

import android.app.Activity;

import com.brabedex.doufu.ui.activity.weex.TFWXActivity;

import java.util.Stack;

public class MyActivityManager
{

	private static MyActivityManager instance = new MyActivityManager();

	public static MyActivityManager getInstance()
	{
		return instance;
	}

	private Stack<Activity> activityStack=new Stack<Activity>();

	public void pushActivity(Activity act)
	{
		if ( activityStack == null )
			activityStack = new Stack<Activity>();
		activityStack.add(act);
	}

	public void popActivity()
	{
		// lastElement throws NoSuchElementException on an empty stack, so at least one activity
		// must have been pushed first.
		Activity activity = activityStack.lastElement();
		popActivity(activity);
	}

	public void popActivity(Activity activity)
	{
		if ( activity != null )
		{
			try
			{
				activity.finish();
				// finish runs before removal; if finish throws, the activity stays on the stack
				// and the exception is only printed.
				activityStack.remove(activity);
			}catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
	}

	public String getCurPageName()
	{
		String name = "";
		try
		{
			Activity activity = getCurrActivity();
			if ( activity != null )
			{
				if ( activity instanceof TFWXActivity )
				{
					name = ((TFWXActivity)activity).getPageUrl();
				}else
				{
					name = activity.getClass().getSimpleName();
				}
			}
		}catch ( Exception e )
		{

		}
		return name;
	}

	private Activity getCurrActivity()
	{
		try
		{
			return activityStack.lastElement();
		}catch ( Exception e )
		{

		}
		return null;
	}

	public String getParentPageName()
	{
		String name = "";
		try
		{
			Activity activity = getParentActivity();
			if ( activity != null )
			{
				if ( activity instanceof TFWXActivity )
				{
					name = ((TFWXActivity)activity).getPageUrl();
				}else
				{
					name = activity.getClass().getSimpleName();
				}
			}
		}catch ( Exception e )
		{

		}
		return name;
	}

	private Activity getParentActivity()
	{
		try
		{
			// With a single entry there is no parent, so null is returned; a stack of size 3
			// yields the entry at index 1.
			if ( activityStack.size() > 1 )
			{
				return activityStack.elementAt(activityStack.size()-2);
			}
		}catch ( Exception e )
		{

		}
		return null;
	}
}
