/*
 * Lists the object editors that can create new model types and, on a tap, opens the creation
 * screen for the tapped type. The editors come from the ATModeObjectEditorManager singleton, each
 * wrapped in an ATSelectionWrapper in _items, which the adapter reads and onResume refills in
 * place. When the creation screen returns RESULT_OK, this activity sets RESULT_OK itself and
 * finishes, so control goes back to the screen that opened it.
 */
package com.ixdavio.android.View3DSuper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavio.common.at3d.ui.modeling.ATModeObjectEditorManager;
import com.ixdavio.common.at3d.ui.modeling.ATModelObjectEditor;
import com.ixdavio.common.type.ATSelectionWrapper;

import java.util.ArrayList;
import java.util.List;

public class SelectObjectTypeActivity extends ATListActivity implements View.OnClickListener, View.OnTouchListener{

	private ATListAdapter _adapter;


	ProgressDialog _progressDialog = null;
	

	/**
	 * Backing list shared with the adapter; it is refilled in place so the adapter keeps seeing
	 * the same object.
	 */
	private List<ATSelectionWrapper<ATModelObjectEditor>> _items = null;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_object_type_panel);
        
    	List<ATSelectionWrapper<ATModelObjectEditor>> items = getDataList();
    	_items = new ArrayList<ATSelectionWrapper<ATModelObjectEditor>>();
    	if (items != null) {
    		_items.addAll(items);
    	}
        
        _adapter = new ATListAdapter(this);
        setListAdapter(_adapter);
    }
	
	private void doCreateAction(ATModelObjectEditor editor)
	{
		
		Intent intent = new Intent(getApplicationContext(), EditCreate3DObjectActivity.class);
		// Only the editor's type name is sent, under "ENTITY_TYPE"; request code 0 is not checked
		// on return, so any OK result finishes this screen.
		intent.putExtra("ENTITY_TYPE", editor.getTypeName());
		startActivityForResult(intent, 0);
	}
	
	protected void onResume() {
		
		super.onResume();
		
    	refreshDataList();
		
	}
	protected void onActivityResult(int requestCode, 
            int resultCode, Intent data) {
		// Results other than cancel or OK just refresh the list; the OK path also refreshes after
		// calling finish.
		if(resultCode != RESULT_CANCELED) {
			if (resultCode == RESULT_OK) {
				
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				this.finish();
			}
			refreshDataList();
		}
	}
   /*
    * Wraps the object editors available for creation.
    */
    private List<ATSelectionWrapper<ATModelObjectEditor>> getDataList() {
    	
    	List<ATModelObjectEditor> types = ATModeObjectEditorManager.instance().getObjectEditorsForCreation();
    	
    	// Null when the manager offers no editors, otherwise wrappers in the manager's order.
    	List<ATSelectionWrapper<ATModelObjectEditor>> rnt = null;
    	if (types != null && types.size() > 0) {
    		rnt = new ArrayList<ATSelectionWrapper<ATModelObjectEditor>>();
    		for (int i =0; i < types.size(); i++) {
    			ATSelectionWrapper<ATModelObjectEditor> sw = new ATSelectionWrapper<ATModelObjectEditor>(types.get(i));
    			rnt.add(sw);
    		}
    	}
    	return rnt;
    }
    
    
    //pull the editor list and refresh the view
    private void refreshDataList(){
    	List<ATSelectionWrapper<ATModelObjectEditor>> items = getDataList();
		_items.clear();
		if (items != null && items.size() > 0) {
			_items.addAll(items);
		}
		_adapter.notifyDataSetChanged();
    }

    
    private List<ATSelectionWrapper<ATModelObjectEditor>> getSelectedFiles(){
    	List<ATSelectionWrapper<ATModelObjectEditor>> rnt = new ArrayList<ATSelectionWrapper<ATModelObjectEditor>>();
    	for (int i =0; i < _items.size(); i++) {
    		if (_items.get(i).isSelected()) {
    			rnt.add(_items.get(i));
    		}
    	}
    	if (rnt.size() <= 0) {
    		rnt = null;
    	}
    	return rnt;
    }
 
    //when some item of the list is selected.
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {

    	ATSelectionWrapper<ATModelObjectEditor> item = _items.get(position);
    	// A tap goes straight to creation; selection flags are not touched.
    	doCreateAction(item.getRealData());	
    
    }
    
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return true;
	}
    class ATListAdapter extends ArrayAdapter {
		
		Activity context;
		
		ATListAdapter(Activity context) {
      	    super(context, R.layout.row, _items);
      	    this.context = context;
      	}
		
		public void refreshModel(){
			
		}


    	public View getView(int position, View convertView,
   	      ViewGroup parent) {	

   	  	    LayoutInflater inflater = context.getLayoutInflater();
   	  	    View row=inflater.inflate(R.layout.row, null);
   	  	    
   	  		
   	  	    ATSelectionWrapper<ATModelObjectEditor> item = _items.get(position);
   	  	    
   	  	   
  	  		TextView label=(TextView)row.findViewById(R.id.label);
	  		ATModelObjectEditor type = item.getRealData();
	  		String displayName = type.getTypeName();	
	  		label.setText(displayName);
   	  	    
  	  		
  	  		ImageView icon=(ImageView)row.findViewById(R.id.icon);
		    // Every row uses the same icon, since editors carry no selection state here.
		    icon.setImageResource(R.drawable.sheet);
		    
   	  	  return(row);
		}
    }

	@Override
	public void onClick(View v) {
		
	}

	
}
