/*
 * Looks up Android resource ids by name at runtime through one lazily created instance that holds
 * the package name and Resources of the first Context passed in.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.content.res.Resources;

public class RFileUtil {
	private static RFileUtil rFileUtil = null;
    private Resources resources;
    private String packageName;
    
    private RFileUtil(Context context){
        packageName = context.getPackageName();
        resources = context.getResources();
    }
    
    /**
     * Contexts passed after the first call are ignored, and the instance keeps the first one's
     * resources.
     */
    public static RFileUtil getInstance(Context context){
        if (rFileUtil == null) {
			rFileUtil = new RFileUtil(context);
		}
        return rFileUtil;
    }
    
    public int getDrawableValue(String var) {
    	return getValue("drawable", var);
    }
    
    public int getIdValue(String var) {
    	return getValue("id", var);
    }
    
    public int getLayoutValue(String var) {
    	return getValue("layout", var);
    }
    
    public int getStringValue(String var) {
    	return getValue("string", var);
    }
    
    /**
     * Resources.getIdentifier returns 0 when nothing matches; for example, getLayoutValue("main")
     * looks up the layout named main in this package.
     */
    private int getValue(String defType, String var) {
    	return resources.getIdentifier(var, defType, packageName);
    }

	public int getColorValue(String var) {
		return getValue("color", var);
	}
    
    
}
