/*
 * Swaps the platform's internal overscroll edge and glow images for the app's own drawables. The
 * constructor looks up both internal drawable ids by reflection. getDrawable then compares each
 * requested id against them: a match gets the app drawable, and any other id goes to the normal
 * resource lookup.
 */
package com.syvirio.yuemao.common.widget;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;

import java.lang.reflect.Field;

public class OverscrollResources extends Resources{
	
	private int overscrollEdgeId;   
	private int overscrollGlowId;
	
    private ContextWrapperEdgeEffect contextWrapper;  
    
	public OverscrollResources(AssetManager assets, DisplayMetrics metrics,
			Configuration config) {
		super(assets, metrics, config);
		
		overscrollEdgeId = lookupInternalId("overscroll_edge");  
		overscrollGlowId = lookupInternalId("overscroll_glow");
	}
	 
    /**
     * Reads the static int field with this name from the platform's internal drawable class. If
     * the class or field cannot be reached, the exception is swallowed and 0 is returned.
     */
    private int lookupInternalId(String name) {  
        Integer id = 0;  
       try {  
            Class<?> clz = Class.forName("com.android.internal.R$drawable");  
            Field field = clz.getField(name);  
            id = (Integer) field.get(null);  
        } catch (ClassNotFoundException e) {  
        } catch (NoSuchFieldException e) {  
        } catch (IllegalArgumentException e) {  
        } catch (IllegalAccessException e) {  
        }  
  
        return id;  
    }
    
    @Override 
    public Drawable getDrawable(int id) throws NotFoundException { 
    	Drawable result;
    	try {
	    	// A new wrapper is built from the application context on every call, and its resources
	    	// supply the replacement drawables.
	    	contextWrapper = new ContextWrapperEdgeEffect(InKeApplication.getAppContext());
	    	
	    	
	    	if(id == overscrollEdgeId) {
		        result = contextWrapper.getResources().getDrawable(R.drawable.overscroll_edge);  
		    } else if (id == overscrollGlowId) {  
		        result = contextWrapper.getResources().getDrawable(R.drawable.overscroll_glow);  
		    } else {  
		        result = super.getDrawable(id);  
		    } 
	    	  
    	} catch (NotFoundException e) {
    		result = InKeApplication.getAppContext().getResources().getDrawable(R.drawable.overscroll_edge);
    	}

        return result;  
    } 
}
