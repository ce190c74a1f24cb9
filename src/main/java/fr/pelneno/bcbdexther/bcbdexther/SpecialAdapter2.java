/*
 * Binds rows of a second product list and routes taps back to MainActivity. SimpleAdapter fills
 * each row from its data map, then getView attaches a listener on child 0 that passes the row
 * position to setOnClickListeProduit and one on the image at child 2 that passes it to
 * setOnClickRemoveProduit. Listeners are set anew on each call, so a recycled row reports the
 * position it currently shows.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class SpecialAdapter2 extends SimpleAdapter {
	
	private Context _context;
	private MainActivity bcb;
	/**
	 * Holds one entry per row, indexed by position in getView, so it must be at least as long as
	 * the data list.
	 */
	private int[] _colors; // style code per row
    private int[] _colors_primary = new int[] {0x00000000, 0x300000FF, 0x30FF0000, 0x30AEEE00};
	
	public SpecialAdapter2(MainActivity bcb2, Context context, List<HashMap<String, String>> data, int resource, String[] from, int[] to, int[] colors)
    {
        super(context, data, resource, from, to);        
        this._colors = colors;
        this.bcb = bcb2;
    }
	
	public SpecialAdapter2(MainActivity bcb2, Context context, List<HashMap<String, String>> data, int resource, String[] from, int[] to)
    {
        super(context, data, resource, from, to);
        this.bcb = bcb2;   
    }
	
	public void set_context(Context context) {
       this._context = context;
    }
	
	
	@Override
    public View getView(final int pos, View inView, ViewGroup parent) {
          View v = super.getView(pos, inView, parent);
          int colorPos = _colors[pos];
          
          ImageView img;
          TextView tv2 = new TextView(_context);
          
          TextView tv = new TextView(_context);
          // If child 0 or child 2 is missing, or child 2 is not an ImageView, the catch below ends
          // the wiring and the row is returned with whatever listeners were attached so far.
          try {
          
          ((ViewGroup)v).getChildAt(0).setOnClickListener(new View.OnClickListener() {
              public void onClick(View v2) {
            	  bcb.setOnClickListeProduit(pos);
              }
           });
        	  
              img= (ImageView)((ViewGroup)v).getChildAt(2);
  
              img.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v2) {
            	  bcb.setOnClickRemoveProduit(pos);
        		
        	}
          });
          
          } catch (Exception ex) {
        	  
          }
          
          return v;        
    }
	
	
}
