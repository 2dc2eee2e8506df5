/*
 * Handles in-app purchases through the GetJar SDK. start creates the context with a
 * RewardsReceiver. buyItem builds a product and asks for a user account, and the auth listener
 * then opens the purchase page for it. Successful purchases reach RewardsReceiver, which counts
 * them per product id in mAmountReceived, and checkProductState reads and resets that count.
 * mProduct holds the one pending purchase between buyItem and the listener, and start must run
 * first because the other methods use mGjContext and mAmountReceived.
 */
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

import com.getjar.sdk.ConsumableProduct;
import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.LicensableProduct;
import com.getjar.sdk.License;
import com.getjar.sdk.Product;
import com.getjar.sdk.User;
import com.getjar.sdk.UserAuth;
import com.getjar.sdk.listener.EnsureUserAuthListener;
import com.getjar.sdk.response.PurchaseSucceededResponse;
import com.ideaworks3d.marmalade.LoaderAPI;

import java.util.HashMap;
import java.util.Map;

class GetJarModule
{
	/**
	 * Purchases per product id not yet collected by checkProductState; created in start.
	 */
	Map<String, Long> mAmountReceived;
	GetJarContext mGjContext = null;
	GetJarPage mRewardPage = null;
	Product mProduct = null;

	private EnsureUserAuthListener consumableUserAuthListener = new EnsureUserAuthListener()
	{
		@Override
		public void userAuthCompleted(User gjuser) 
		{	
			if (gjuser != null)
			{
				Log.w("GetJarModule","Setting Product");

				GetJarPage gjPage = new GetJarPage(mGjContext);
				gjPage.setProduct(mProduct);				
				gjPage.showPage();
			}
			else
			{
				Log.w("GetJarModule","User not picked");
				// The Toast is posted to the activity's UI thread through runOnUiThread.
				LoaderAPI.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(LoaderAPI.getActivity(), "Please pick a user account to continue.", Toast.LENGTH_SHORT).show();
					}
				});			
			}	
			
			// Cleared whether or not a user was picked, so buyItem accepts a new purchase after
			// each auth attempt.
			mProduct = null;
		}
	};
	
	
	public void GetJarModule_start(String key, String secret)
	{
		mAmountReceived = new HashMap<String, Long>();
		mAmountReceived.clear();

	    try
	    {
	        // If creation throws, the exception is swallowed and mGjContext and mRewardPage stay
	        // null.
	        mGjContext = GetJarManager.createContext(key, secret, LoaderAPI.getActivity(), new RewardsReceiver());
			mRewardPage = new GetJarPage(mGjContext);
	    }
	    catch (Exception e1) {}
	}
		
	public void GetJarModule_stop()
	{
		 
	}
	

	public void GetJarModule_buyItem(String sku, String name, String description, int price, boolean consumable)
	{
		// Only one purchase can be pending, so calls made while mProduct is set do nothing.
		if (mProduct == null)
		{
			if (consumable == true)
			{
				mProduct = new ConsumableProduct(sku, name, description, price);
			}
			else
			{
				// Non-consumables become licensable products with a user-scoped license.
				mProduct = new LicensableProduct(sku, name, description, price, License.LicenseScope.USER);
			}
			
			UserAuth uAuth = new UserAuth(mGjContext);
			uAuth.ensureUserAsync("Pick an account for your purchase", consumableUserAuthListener);
		}
	}
	
	public int GetJarModule_checkProductState(String productId)
	{
		int qty = 0;

		// An id with no recorded purchases returns 0.
		Long longQty = mAmountReceived.get(productId);
		
		if (longQty != null)
		{
			if (longQty > 0)
				Log.w("GETJARLOG","Current ammount of  " + productId + "; quantity: " + longQty);
			
			// Read-and-reset: if two purchases were recorded, this call returns 2, stores 0, and
			// the next call returns 0 until more purchases arrive.
			qty = longQty.intValue();
			mAmountReceived.put(productId, new Long(0));
		}
		
		return qty;
	}
	
	

	class RewardsReceiver extends ResultReceiver
	{
	    public RewardsReceiver()
	    {
	        // With a null Handler, results are delivered on whichever thread sends them, not on a
	        // looper thread.
	        super(null);
	    }

	    @Override
	    protected void onReceiveResult(int resultCode, Bundle resultData)
	    {
			Log.w("GetJarModule","onReceiveResult");
		
	        // Each PurchaseSucceededResponse in the bundle adds one to its product's count,
	        // starting at 1 for a new id, and other values are ignored.
	        for (String k : resultData.keySet())
	        {
	            Object v = resultData.get(k);
	            if (v instanceof PurchaseSucceededResponse)
	            {
	            	Log.w("GetJarModule","onReceiveResultSuccess");

	                String productId = ((PurchaseSucceededResponse)v).getProductId();
	                Long qty = mAmountReceived.get(productId);
	                
	                if (qty != null)
	                    qty = qty + 1L;
	                else
	                    qty = 1L;

	                Log.w("GetJarModule","We bought " + productId + "; quantity: " + qty);
	                mAmountReceived.put(productId, qty);                
	            }
	        }
	    }
	}	
}
