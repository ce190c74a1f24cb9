/*
 * Binds product rows for a list shown by MainActivity. SimpleAdapter fills each row from its data
 * map, then getView styles the row and wires its tap targets back to MainActivity with the row
 * position. The row layout is expected to hold a container of two text views at child 0 and image
 * views at children 1, 2 and 4. The per-row code in _colors picks one of four background
 * selectors, or a light red second line for code 4. set_context must be called before the first
 * getView, since every drawable, color and dialog here is built from _context.
 */
package fr.pelneno.bcbdexther.bcbdexther;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import fr.pelneno.bcbdexther.R;
import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.HashMap;
import java.util.List;

public class SpecialAdapter extends SimpleAdapter {
	
	private Context _context;
	private MainActivity bcb;
	private int[] _colors; // style code per row, read in getView
    private int[] _colors_primary = new int[] {0x00000000, 0x300000FF, 0x30FF0000, 0x30AEEE00};
	
	/**
	 * colors needs at least as many entries as the data list, because getView reads colors[pos]
	 * for every row.
	 */
	public SpecialAdapter(MainActivity bcb2, Context context, List<HashMap<String, String>> data, int resource, String[] from, int[] to, int[] colors)
    {
        super(context, data, resource, from, to);        
        this._colors = colors;
        this.bcb = bcb2;
    }
	
	public SpecialAdapter(MainActivity bcb2, Context context, List<HashMap<String, String>> data, int resource, String[] from, int[] to)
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
          // The rounded-box drawable goes on both the row and the parent list; the switch below
          // replaces the row's background for every code except 4, which keeps this one.
          v.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.corner_round_bottom_box));
          parent.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.corner_round_bottom_box));
          int colorPos = _colors[pos];
          
          ImageView img = new ImageView(_context);
          TextView tv2 = new TextView(_context);
          
          TextView tv = new TextView(_context);
          try {
        	  // These casts assume the row layout; if a child is missing or of another type, the
        	  // catch below ends the wiring, the later listeners are not attached, and styling
        	  // still runs with the placeholder text views created above.
        	  tv = (TextView)((ViewGroup)((ViewGroup)v).getChildAt(0)).getChildAt(0);
        	  tv2 = (TextView)((ViewGroup)((ViewGroup)v).getChildAt(0)).getChildAt(1);
          	
        	  boolean is_swiss = Utilitaire.isVersionSwissLife(_context);
        	  // Depending on the variant check in Utilitaire, either the second line is tinted
        	  // blue or both lines get bold and regular typefaces loaded from the app's assets.
        	  if(!is_swiss) {
        		  tv2.setTextColor(_context.getResources().getColor(R.color.forecolor_bleu));
        	  } else {
        		  Typeface fb1 = Typeface.createFromAsset(bcb.getAssets(),"arialbd.ttf");
        		  Typeface f1 = Typeface.createFromAsset(bcb.getAssets(),"arial.ttf");
        		  tv.setTypeface(fb1);
        		  tv2.setTypeface(f1);
        	  }
        	  
        
              img= (ImageView)((ViewGroup)v).getChildAt(1);
  
              // Children 1 and 2 both open the same cancelable dialog built from the legende
              // layout and titled Légende.
              img.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v2) {
        		final Dialog dialog = new Dialog(_context);
                 
        		dialog.setContentView(R.layout.legende);
 
        		dialog.setTitle("Légende");
                 
        		dialog.setCancelable(true);        	 
        	 
        		dialog.show();
        	}
          });
          
          img= (ImageView)((ViewGroup)v).getChildAt(2);
          
          img.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
            		final Dialog dialog = new Dialog(_context);
                     
            		dialog.setContentView(R.layout.legende);
     
            		dialog.setTitle("Légende");
                     
            		dialog.setCancelable(true);        	 
            	 
            		dialog.show();
            	}
              });          
          
          
          ((ViewGroup)v).getChildAt(0).setOnClickListener(new View.OnClickListener() {
              public void onClick(View v2) {
            	  // Listeners are set again on every getView because rows are recycled, so pos
            	  // always matches the row currently shown; the tapped container is marked with
            	  // the selected drawable before MainActivity handles that row.
            	  v2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.list_selector_selected));
                  bcb.setOnClickListeProduit(pos);
              }
           });
          
          // Child 4 asks MainActivity to add the product at this position; child 3 gets no
          // listener.
          img= (ImageView)((ViewGroup)v).getChildAt(4);
          
          
          img.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                 bcb.setOnClickAddProduit(pos);
              }
           });
          } catch (Exception ex) {
        	  
          }
          
          
          
          // Example: code 2 gives list_selector_red, while 0 or any value above 4 falls to
          // list_selector.
          switch(colorPos) {
            case 1: 
              v.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.list_selector_bleu));
            break;
            case 2:
                v.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.list_selector_red));
             break;
            case 3:
                  v.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.list_selector_vert));
                break;
            case 4:
            	try {
            	  
            	  // tv2 is the row's second text view only when the lookup above succeeded,
            	  // otherwise a detached view, so the color would not show; returning here skips
            	  // the switch's selector so the row keeps its rounded background.
            	  tv2.setTextColor(_context.getResources().getColor(R.color.rouge_clair));
            	  return v;
            	} catch (Exception ex) {}
                
                break;
            default: 
              v.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.list_selector));
              break;
          }
          
          return v;        
    }
	
	
}
