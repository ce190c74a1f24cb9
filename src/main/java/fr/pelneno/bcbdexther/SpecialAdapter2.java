/*
 * Binds product rows and wires two clicks on each row: child 0 selects the product and child 2
 * removes it, both by calling MainActivity with the row position.
 */
package fr.pelneno.bcbdexther;

import fr.pelneno.bcbdexther.bcbdexther.MainActivity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class SpecialAdapter2 extends SimpleAdapter {

	
	private int[] _colors;
	private int[] _colors_primary = new int[]{
		    0,
		    805306623,
			822018048,
			816770560
		};
	private MainActivity bcb;
	private Context _context;
	
	public SpecialAdapter2(MainActivity bcb,Context context, List<HashMap<String, String>> data, int resource, String[] from,
			int[] to) {
		
		super(context, data, resource, from, to);

		this.bcb = bcb;
	}
	
	public SpecialAdapter2(MainActivity bcb,Context context, 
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
		
		// The colour array from the second constructor needs an entry for this position. Otherwise
		// this line throws before any listener is set.
		int colorPos = _colors[position];
		
		TextView nomTxt = new TextView(_context);
		TextView prixTxt = new TextView(_context);
		
		// Both listeners are replaced on each call so that recycled rows report their current
		// position. If the layout lacks these children or has other types, the try ends quietly.
		try{

			View v_g = ((ViewGroup)v).getChildAt(0);
			v_g.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				
					bcb.setOnClickListeProduit(position);
				}
			
			});
			
			
			
			ImageView imgView4 = (ImageView) ((ViewGroup) v).getChildAt(2);
			imgView4.setOnClickListener(	new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					bcb.setOnClickRemoveProduit(position);
					
				}
			});
		}catch(Exception e){		
		}
		return v;
	}
}
