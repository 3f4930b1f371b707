/*
 * Shows the rates of one start tariff in a list and lets the user rename or delete the tariff,
 * delete a rate, or open another screen to add or edit a rate. Each server change is enqueued as a
 * batch of two steps: the change itself, then a fetch of all start tariffs. onApiResult checks the
 * first result for errors and passes the second back into its own "getAllStartTariff" branch. That
 * branch stores the list in the app's login state, finds this tariff again by id and rebuilds the
 * adapter. The field rateToDelete tells the shared delete confirmation whether a rate or the whole
 * tariff is meant.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseParams.ApiBeBatchParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.ApiBeBatchResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.LoadCallback;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.adapter.StartTariffAdapter2;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiStartRate;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiStartTariff;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiDeleteStartRateParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiDeleteStartTariffParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetAllStartTariffParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiUpdateStartTariffParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiDeleteStartRateResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiDeleteStartTariffResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetAllStartTariffResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetAllZonesResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiUpdateStartTariffResult;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.dialog.DeleteDialog;
import cz.quatano.android.taxi.ta.fragment.dialog.TariffNameDialog;
import cz.quatano.android.taxi.ta.utility.TariffUtils;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.ArrayList;

/**
 * Activity which displays detail of start tariff
 */
public class TariffDetailStartActivity extends TaxiSherlockActivity implements 
		DialogInterface.OnClickListener,
		AdapterView.OnItemClickListener,
		ApiResultReceiver,
		LoadCallback {

	/**
	 * Used as the log tag for general messages; the result handlers use their own fixed tags.
	 */
	private static final String TAG = TariffDetailStartActivity.class.getSimpleName();
	
	private View mRootV;
	private ListView tariffListView;
	private StartTariffAdapter2 adapter;

	/**
	 * Set once in onCreate from getApiFragment(). It enqueues the delete requests and supplies the
	 * fragment manager the dialogs are shown with.
	 */
	private ApiFragment mApiRequester;
	private Context appContext;
	/**
	 * The current copy of the tariff. It comes from the intent extras first, then is replaced
	 * after each tariff fetch or when the add or edit screen returns. refreshAdapter reads its
	 * rates.
	 */
	private ApiStartTariff tariff;
	/**
	 * Non-null means the next positive click in onClick deletes this rate; null means it deletes
	 * the whole tariff. It is cleared after the rate delete is enqueued, on the negative button,
	 * and before the tariff delete dialog opens.
	 */
	private ApiCommon.ApiStartRate rateToDelete;
	
	/**
	 * Read from the login state in onCreate and handed to every adapter that refreshAdapter
	 * builds.
	 */
	private ApiGetAllZonesResult zonesResult;
	
	
	
	/* Creates intent to invoke this activity */
	public static Intent createIntent(Context context,ApiStartTariff tariff) {
		
		Intent i = new Intent(context,TariffDetailStartActivity.class);
		// onCreate reads the tariff back under this same key and uses it without a null check, so
		// the extra must be present.
		i.putExtra(ApiStartTariff.simpleName, tariff);

		return i;

	}
	
	
	/**
	 * The application object whose driverLoginState provides the zones and receives the fetched
	 * tariff list.
	 */
	TaxiTAapp app;
	
	
	/* Refresh list of rates. Check alos to null value */
	private void refreshAdapter(){
		
		// When tariff is null the old adapter stays in place and the list is left unchanged.
		if(tariff != null){
			
			// The rates are copied into a new list, and a new adapter is built each time instead
			// of updating the old one.
			ArrayList<ApiStartRate> rates = new ArrayList<ApiCommon.ApiStartRate>(tariff.rates);
			adapter = new StartTariffAdapter2(mApiRequester,appContext,rates,zonesResult);
			tariffListView.setAdapter(adapter);
			
		}
		
	}
	
	/**
	 * Shows refresh progress dialog.
	 */
	private void showProgressDialog() {
		// prepare the progress dialog
		ProgressDialogFragment progress = ProgressDialogFragment.newInstance(
				1, getString(R.string.refresh),
				true, false);

		// display the dialog
		FragmentManager fm = getSupportFragmentManager();
		// The new dialog and the removal of any earlier "ProgressDialog" fragment share one
		// transaction, so only one dialog under that tag is on screen.
		FragmentTransaction ft = fm.beginTransaction();
		ProgressDialogFragment prev = (ProgressDialogFragment) fm
				.findFragmentByTag("ProgressDialog");
		if (prev != null) {
			ft.remove(prev);
		}

		progress.show(ft, "ProgressDialog");
	}
	
	/**
	 * Dismisses refresh progress dialog, if shown.
	 */
	private void dismissProgressDialog() {
		// Does nothing if no dialog is shown, so calling it more than once is harmless.
		ProgressDialogFragment progress = (ProgressDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("ProgressDialog");
		if (progress != null) {
			progress.dismiss();
		}
	}
	
	/**
	 * Receives a new tariff name and enqueues a rename batch; the price argument is not used.
	 */
	@Override
    public void onPageChanged(String title,int price) {
		Logger.log(TAG, "new tarif name - " + title);
				
		ApiUpdateStartTariffParam updateParam = new ApiUpdateStartTariffParam(DriverLoginState.getAccessToken(this), title, tariff.tariffId);
				
		ApiBeBatchParamWtAccessToken jobParam = new ApiBeBatchParamWtAccessToken(ImmutableList.of(updateParam,new ApiGetAllStartTariffParam(DriverLoginState.getAccessToken(this))));
		
		// The tag "updateStartTariff" has to match the branch in onApiResult that handles the
		// reply.
		getApiFragment().enqueue("updateStartTariff", null, jobParam, null);
		showProgressDialog();
		
	}
	
	
	/**
	 * Notification that API request was done.
	 * 
	 * @param requestTag holds job identification
	 * @param data holds request data
	 * @param result holds API call results
	 */
	@Override
	public void onApiResult(String requestTag, Bundle data, IApiResult result) {
		
		
		// update start tariff
		if (requestTag.equals("updateStartTariff")) {
			
			// Every batch tag expects an ApiBeBatchResult; the position of each result in it
			// follows the order of the params in the enqueued list.
			ApiBeBatchResult batchResult = (ApiBeBatchResult) result;			
			
			if (batchResult.isSuccess()) {
				
				// firstaction is update action
				ApiUpdateStartTariffResult updateResult = (ApiUpdateStartTariffResult) batchResult.results.get(0);
				
				// Update errors are only reported here; the tariff list is still refreshed below
				// either way.
				if (updateResult.status == ApiErrorCode.NoError) {
					Logger.log("UPDATE_START_TARIFF", "......result..... - ok");
				} else {
					// tarif in use
					if (updateResult.status == ApiErrorCode.ERRTariffUses) {	
						getFragment().showError(getString(R.string.tariff_detail_delete_update_error_uses), null);
						Logger.log("UPDATE_START_TARIFF", "......result..... - false - uses");						
						// unknown error
					} else {						
						getFragment().showError(getString(R.string.tariff_detail_delete_update_error), null);
						Logger.log("UPDATE_START_TARIFF", "......result..... - false");
					}
				}
				
				// get all action
				ApiGetAllStartTariffResult getAllResult = (ApiGetAllStartTariffResult) batchResult.results.get(1);
				// Feeds the fetched list through the getAll branch of this same method, which also
				// dismisses the progress dialog on this path.
				onApiResult("getAllStartTariff", null, getAllResult);				

			}else if (batchResult.isConnectionError()) {
				// The getAll branch is not reached here, so the progress dialog is dismissed in
				// this branch.
				getFragment().showError(getString(R.string.connection_error), null);
				dismissProgressDialog();
			}
		}
		
		// delete start tarif
		if (requestTag.equals("deleteStartTariff")) {
			
			// Same layout as the update batch: index 0 is the delete result and index 1 the
			// fetched tariff list.
			ApiBeBatchResult batchResult = (ApiBeBatchResult) result;
			
			if (batchResult.isSuccess()) {
				
				// first action is delete action
				ApiDeleteStartTariffResult deleteResult = (ApiDeleteStartTariffResult) batchResult.results.get(0);
				
				if (deleteResult.status == ApiErrorCode.NoError) {
					Logger.log("DELETE_START_TARIFF", "......result..... - ok");
				} else {
					// tarif in use
					if (deleteResult.status == ApiErrorCode.ERRTariffUses) {	
						getFragment().showError(getString(R.string.tariff_detail_delete_update_error_uses), null);
						Logger.log("DELETE_START_TARIFF", "......result..... - false - uses");						
						// unknown error
					} else {						
						getFragment().showError(getString(R.string.tariff_detail_delete_update_error), null);
						Logger.log("DELETE_START_TARIFF", "......result..... - false");
					}
				}
				
				// second action is get all action
				ApiGetAllStartTariffResult getAllResult = (ApiGetAllStartTariffResult) batchResult.results.get(1);
				onApiResult("getAllStartTariff", null, getAllResult);				
				// Runs after the status check, so the screen closes even when the server reported
				// the tariff as in use.
				finish();
			} else if (batchResult.isConnectionError()) {
				getFragment().showError(getString(R.string.connection_error), null);
				dismissProgressDialog();
			}

		}
		// delete start rate
		if (requestTag.equals("deleteStartRate")) {
			
			ApiBeBatchResult batchResult = (ApiBeBatchResult) result;
			
			if (batchResult.isSuccess()) {
				
				// Rate deletion reports ERRRateUses, checked below, with its own message strings.
				ApiDeleteStartRateResult deleteResult = (ApiDeleteStartRateResult) batchResult.results.get(0);
				
				Logger.log("DELETE_START_TARIFF", "......result..... res.getErrorMessage() = " + deleteResult.status);
				
				if (deleteResult.status == ApiErrorCode.NoError) {
					Logger.log("DELETE_START_TARIFF", "......result..... - ok");
				} else {					
					// rate in use
					Logger.log("DELETE_START_TARIFF", "......result..... - false");
					if (deleteResult.status == ApiErrorCode.ERRRateUses) {
						getFragment().showError(getString(R.string.item_rate_detail_delete_update_error_uses), null);
						Logger.log("DELETE_START_TARIFF", "......result..... - false - uses");
						
						// unknown error
					} else {
						getFragment().showError(getString(R.string.item_rate_detail_delete_update_error), null);
						Logger.log("DELETE_START_TARIFF", "......result..... - false");
					}
				}
				
				// get all action
				ApiGetAllStartTariffResult getAllResult = (ApiGetAllStartTariffResult) batchResult.results.get(1);
				onApiResult("getAllStartTariff", null, getAllResult);
				
			}else if (batchResult.isConnectionError()) {
			
				getFragment().showError(getString(R.string.connection_error), null);
				dismissProgressDialog();
			}
		}

		
		// get all start tariffs
		if (requestTag.equals("getAllStartTariff")) {
			
			// Reached through the direct calls from the batch branches above, where data is null,
			// as well as by any request tagged "getAllStartTariff".
			ApiGetAllStartTariffResult res = (ApiGetAllStartTariffResult) result;
			Logger.log("GET_ALL_START_TARIFF", "......result.....");
			if (res.status == ApiErrorCode.NoError) { // uloz data z odpovedi do
														// hlavni tridy
				Logger.log(TAG, " resGetAllStartTariff.getAllStartTariff().size() = "
						+ res.tariffs.size());
				
				// Stores the whole fetched list in the shared login state so it holds the latest
				// tariffs.
				app.driverLoginState.setStartTariff(res);
				
				// Looks the tariff up by its old id in the fresh list, so tariff picks up the
				// server's current name and rates.
				tariff = TariffUtils.findStartTariff(tariff.tariffId, res);				
				refreshAdapter();
				
			} else if(res.isConnectionError()){
				// A non-OK status that is not a connection error is passed over without a message,
				// but the dialog is still dismissed below.
				getFragment().showError(getString(R.string.connection_error), null);
			}
			
			// Disable waiting state. Successful batches dismiss the "ProgressDialog" fragment here;
			// batch connection errors dismiss it in their own branches.
			dismissProgressDialog();
		}
	}
	
	/**
	 * Code 4560 comes back from adding a rate and 2567 from editing one. Both expect the whole
	 * updated tariff under the same extras key and handle it the same way.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		//return of saved new item of start item list - refresh listview
		if (requestCode == 4560) {
			
			if (resultCode == Activity.RESULT_OK) {
				
				// The child screen returns the complete tariff rather than the single rate, so it
				// simply replaces the local copy.
				ApiStartTariff updatedTariff = (ApiStartTariff) data.getExtras().getParcelable(ApiCommon.ApiStartTariff.simpleName);

				if(updatedTariff != null){
					Logger.log(TAG, "updatedTarrif name = " + updatedTariff.name);
					// aktualizace TariffDetailStartActivity dle returned  ApiStartTariff				
					tariff = updatedTariff;
					refreshAdapter();
					
					
				}else{
					Logger.log(TAG, "neni pridan novy rate...");
				}
				
			}
		}	
		
		//return of edited item of start item list - refresh listview
		if (requestCode == 2567) {
			
			if (resultCode == Activity.RESULT_OK) {
				
				ApiStartTariff updatedTariff = (ApiStartTariff) data.getExtras().getParcelable(ApiCommon.ApiStartTariff.simpleName);
				
				if(updatedTariff != null){
					Logger.log(TAG, "updatedTarrif name = " + updatedTariff.name);
					
					// aktualizace TariffDetailStartActivity dle returned  ApiStartTariff
					tariff = updatedTariff;
					
					refreshAdapter();
									
				}
				else{
					Logger.log(TAG, "updatedTarrif = null");
				}
			}
		}
	}

	
	/**
	 * Serves the confirmation dialog for both rate and tariff deletion; rateToDelete decides which
	 * request is built.
	 */
	@Override
    public void onClick(DialogInterface dialog, int which) {
		
		//Yes button		
        if(DialogInterface.BUTTON_POSITIVE==which){
			
        	
        	if(rateToDelete != null){						
				
        		ApiDeleteStartRateParam updateParam = new ApiDeleteStartRateParam(DriverLoginState.getAccessToken(this), rateToDelete.startRateId);				
				ApiBeBatchParamWtAccessToken jobParam = new ApiBeBatchParamWtAccessToken(ImmutableList.of(updateParam,new ApiGetAllStartTariffParam(DriverLoginState.getAccessToken(this))));
				
				mApiRequester.enqueue("deleteStartRate", null, jobParam, null);
				// Cleared right after enqueueing so a later tariff delete confirmation is not
				// taken for this rate.
				rateToDelete = null;
				
				// zobrazeni progress dialogu
				showProgressDialog();
				
			} else{
				// delete Tariff
				
				Logger.log(TAG, "delete tariff");		
				
				// Reached when no rate is pending, which the tariff delete menu item ensures by
				// clearing rateToDelete first.
				ApiDeleteStartTariffParam updateParam = new ApiDeleteStartTariffParam(DriverLoginState.getAccessToken(this), tariff.tariffId); 
				
				
				ApiBeBatchParamWtAccessToken jobParam = new ApiBeBatchParamWtAccessToken(ImmutableList.of(updateParam,new ApiGetAllStartTariffParam(DriverLoginState.getAccessToken(this))));
				
				mApiRequester.enqueue("deleteStartTariff", null, jobParam, null);
				showProgressDialog();
				
			}
		
		//NO button
        } else{
        	
        	Logger.log(TAG, "no delete tariff");
        	rateToDelete = null;
        }
        
        // Dismisses the dialog after both the positive and the negative button.
        dialog.dismiss();
    }

	
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		
		
		// The menu info's position indexes into the adapter, which was built from a copy of
		// tariff.rates in the same order.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		ApiCommon.ApiStartRate selectedRate = adapter.getRate(info.position);
		  
		switch (item.getItemId()) {
			// edit rate item on context menu
			case R.id.item_rate_detail_edit:				
				
				Logger.log(TAG, "edit rate name - " + selectedRate.name);
								
				Intent mIntent = TariffCreateStartActivity.newIntent(appContext,tariff.tariffId,selectedRate);							
				// 2567 is the request code onActivityResult treats as an edited rate.
				startActivityForResult(mIntent,2567);		
				return true;
			// delete rate item on context menu
			case R.id.item_rate_detail_delete:
												
				Logger.log(TAG, "delete rate name - " + selectedRate.name);
				// Kept in the field until the user answers the dialog, since onClick only receives
				// the dialog and the button.
				rateToDelete = selectedRate;


				DeleteDialog dialogFragment = DeleteDialog.newInstance(appContext.getString(R.string.deleteTariff));				
				dialogFragment.show(mApiRequester.getFragmentManager(), "deleteRateTag");
				
				return true;			
			default:
				// Items not handled here are passed to the superclass options handler.
				return super.onOptionsItemSelected(item);
		}
	}
	
	
	/**
	 * mApiRequester, appContext and zonesResult must be set before refreshAdapter, because the
	 * adapter is built from them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mApiRequester = getApiFragment();
        
        appContext = getApplicationContext(); 
        app = (TaxiTAapp)getApplication();
        zonesResult = app.driverLoginState.zonesResult;
                
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        
        //retrieve tariff from extras
        tariff =  (ApiStartTariff)extras.getParcelable(ApiStartTariff.simpleName);     
        // Throws if the intent has no tariff under the key that createIntent uses.
        getSupportActionBar().setTitle(tariff.name);
        
        mRootV = getLayoutInflater().inflate(R.layout.activity_tariff_detail,null/*parent*/);
        
     // Get list view.
		tariffListView = (ListView) mRootV.findViewById(R.id.tariffDetailList);		        
		tariffListView.setOnItemClickListener(this);		
		// Long-pressing a row opens the menu inflated in onCreateContextMenu and handled in
		// onContextItemSelected.
		registerForContextMenu(tariffListView);
		
		refreshAdapter();
		
		// show home-up 'button' in action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        
        // The view is inflated and filled before being set as the content.
        setContentView(mRootV);

	}
	
	
	

	/**
	 * Plain taps on a row do nothing; editing and deleting go through the context menu.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.context_menu_rate_detail, menu);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		
	}
	
	
	

	/**
	 * Kept empty, so a refresh request has no effect here.
	 */
	@Override
    public void onRefresh() {
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_tariff_detail, menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {
			
			// add start rate button
			case R.id.menu_rate_add:				
				
				Logger.log(TAG, "add start... TariffCreateStartActivity");
				
				// Start the activity and wait for results ...
				startActivityForResult(TariffCreateStartActivity.newIntent(appContext,tariff.tariffId,null), 4560);
				
				return true;
				
			// rename tariff	
			case R.id.menu_tariff_rename:											
				Logger.log(TAG, "tariff rename...");
				
				// The dialog opens with the current tariff name.
				TariffNameDialog dialog = TariffNameDialog.newInstance(tariff.name);				
				dialog.show(mApiRequester.getFragmentManager(),"startTariffChangeName");
								
			return true;
			
			// delete tariff
			case R.id.menu_tariff_delete:
												
				Logger.log(TAG, "tariff delete...");
				// Clearing the pending rate makes the positive click in onClick delete the whole
				// tariff.
				rateToDelete = null;
								
				DeleteDialog dialogFragment = DeleteDialog.newInstance(appContext.getString(R.string.deleteTariff));				
				dialogFragment.show(mApiRequester.getFragmentManager(), "deleteDialog");
								
				return true;
				

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
