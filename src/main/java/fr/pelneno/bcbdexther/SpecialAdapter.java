/*
 * Binds product rows from a list of string maps and, for each row, sets the click actions and the
 * background colour. getView depends on the row layout's child order: child 0 is a group holding
 * the name and price text views, children 1 and 2 both open the same legend dialog, and child 4
 * adds the product. Clicks call back into MainActivity with the row position. Each row's colour
 * code comes from _colors at the same index. set_context must be called before any row is drawn,
 * because getView uses _context at once.
 */
package fr.pelneno.bcbdexther;

import fr.pelneno.bcbdexther.bcbdexther.MainActivity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.HashMap;
import java.util.List;

public class SpecialAdapter extends SimpleAdapter {

	

	private Context _context;
	
	/**
	 * Holds one colour code per row index. Codes 1, 2 and 3 pick the blue, red and green
	 * selectors, 4 turns the price light red, and any other value gives the default selector. Only
	 * the second constructor sets this array.
	 */
	private int[] _colors;
	private int[] _colors_primary = new int[]{
		    0,
		    805306623,
			822018048,
			816770560
		};
	private MainActivity bcb;
	public SpecialAdapter(MainActivity bcb,Context context, List<HashMap<String, String>> data, int resource, String[] from,
			int[] to) {
		
		super(context, data, resource, from, to);

		this.bcb = bcb;
	}
	
	public SpecialAdapter(MainActivity bcb,Context context, 
			List<HashMap<String, String>> data, int resource, String[] from, 
			int[] to,int[] _colors) {
		
		super(context, data, resource, from, to);
		
		this._colors = _colors;
		this.bcb = bcb;
	}
	
	public void set_context(Context context){
		
		this._context = context;
		
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// This rounded background survives only for code 4, because the switch below replaces it
		// for every other code.
		v.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.corner_round_bottom_box));
		parent.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.corner_round_bottom_box));
		
		int colorPos = _colors[position];
		ImageView imgView = new ImageView(_context);
		TextView nomTxt = new TextView(_context);
		TextView prixTxt = new TextView(_context);
		
		// If the row's children are missing or of other types, a cast throws here and the
		// exception is swallowed. The remaining listeners are then not set, but the colour switch
		// below still runs.
		try{
			
			
			nomTxt = (TextView) ((ViewGroup)((ViewGroup)v).getChildAt(0)).getChildAt(0);
			prixTxt = (TextView) ((ViewGroup)((ViewGroup)v).getChildAt(0)).getChildAt(1);
			// The Utilitaire version check decides the styling: when it is false, only the price
			// turns blue; when it is true, the name and price get bold and regular fonts loaded
			// from the assets folder.
			if(!Utilitaire.isVersionSwissLife(_context)){
			prixTxt.setTextColor(_context.getResources().getColor(R.color.forecolor_bleu));
			}else{
				nomTxt.setTypeface(Typeface.createFromAsset(bcb.getAssets(), "arialbd.ttf")); 
				prixTxt.setTypeface(Typeface.createFromAsset(bcb.getAssets(), "arial.ttf")); 
			}
			
			ImageView imgView1 = (ImageView) ((ViewGroup) v).getChildAt(1);
			imgView1.setOnClickListener(	new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					
					Dialog dialog = new  	 Dialog(_context);
					
					dialog.setContentView(R.layout.legende);
					dialog.setTitle("Légende");
					
					dialog.setCancelable(true);
					
					dialog.show();
				}
			});
			
			ImageView imgView2 = (ImageView) ((ViewGroup) v).getChildAt(2);
			imgView2.setOnClickListener(	new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					
					Dialog dialog = new  	 Dialog(_context);
					
					dialog.setContentView(R.layout.legende);
					dialog.setTitle("Légende");
					
					dialog.setCancelable(true);
					
					dialog.show();
				}
			});
			
			ViewGroup v_g = (ViewGroup) ((ViewGroup)v).getChildAt(0);
			// Listeners are set again on every call because convertView may be recycled from
			// another row. Each listener captures the current position, so the callback reports
			// the row now shown.
			v_g.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 // Changing the color
				    v.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.list_selector_selected));
					bcb.setOnClickListeProduit(position);
				}
			
			});
			
			
			
			ImageView imgView3 = (ImageView) ((ViewGroup) v).getChildAt(4);
			imgView3.setOnClickListener(	new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					bcb.setOnClickAddProduit(position);
					
				}
			});
		}catch(Exception e){
			
		}

						
		switch (colorPos) {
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
			// If the lookup above failed, prixTxt is still the detached TextView created at the
			// top, so this colour change is never seen.
			try{
			prixTxt.setTextColor(_context.getResources().getColor(R.color.rouge_clair));
			}catch(Exception e){
				
			}
			break;
		default:
			v.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.list_selector));
			break;
		}
		
		return v;
	}
}
