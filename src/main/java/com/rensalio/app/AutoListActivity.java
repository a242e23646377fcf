/*
 * Shows a paged list of vehicle summaries, ten per request, fetched through the shared monitor
 * executor, and hands the chosen vehicle back to the caller. onCreate adds a load-more footer and
 * requests the first page. Each response appends rows to lstAuto and rebuilds the adapter over the
 * whole list. nLastIndex holds the next page number, derived from the list size, and the footer is
 * hidden once all nTotalItemCount items are loaded. Tapping a row copies its fields into the
 * Declare singleton, sets RESULT_OK and finishes.
 */
package com.rensalio.app;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.rensalio.util.Declare;
import com.rensalio.util.MonitorExecutor;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.BJEAPageRequestArgument;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpAutoSummariesResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoListActivity extends ListActivity {
	/**
	 * Next page number for loadMore. It stays 0 until fillAdapter finds more items than were
	 * loaded.
	 */
	private int nLastIndex = 0;
	/**
	 * Total item count reported by the first response only. It is compared with lstAuto.size() to
	 * decide whether another page exists.
	 */
	private int nTotalItemCount;
	private int nPosition;
	
	private ProgressDialog processDia;
	private BJEAMonitorExecutor httpExecutor;
	private Button loadMoreButton;
	private View loadMoreView;
	private ListView listView;
	
	/**
	 * Accumulates rows across all pages. The keys "license", "autoid", "terminal", "sim" and
	 * "property" must match the adapter's from-keys and the lookups in changeMonitorAuto.
	 */
	private List<Map<String, Object>> lstAuto = new ArrayList<Map<String, Object>>();
	
	Intent intent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_list);

		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);

		listView = getListView();
		// The footer is added before initAdapter sets any adapter, so every adapter built later
		// shows it.
		listView.addFooterView(loadMoreView);

		httpExecutor = MonitorExecutor.getInstance().getMonitor();

		initAdapter();

		listView.setOnItemClickListener(listener);

		// Empty result intent, because the selected vehicle is passed back through Declare rather
		// than as extras.
		intent = new Intent();
	}

	/**
	 * Requests page nLastIndex of size 10 with an empty license filter. The footer button reads
	 * "loading..." until fillNextAdapter resets it.
	 */
	public void loadMore(View view) {
		loadMoreButton.setText("loading...");
		
		BJEATemplateRequestBaseHandler<HttpAutoSummariesResult> handlerAutoList = new BJEATemplateRequestBaseHandler<HttpAutoSummariesResult>(getApplicationContext()){

			@Override
			protected void onPreRequest(AppHttpParams params) throws BJEAMonitorAppException {
			}

			@Override
			protected void onAfterRequest(HttpAutoSummariesResult resultAutoList) throws BJEAMonitorAppException {
				// autoid is stored as a string, so changeMonitorAuto must parse it back.
				for(int i=0;i<resultAutoList.getAutoSummariesList().size();i++){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("license", resultAutoList.getAutoSummariesList().get(i).getAutoLicense());
					map.put("autoid", Long.toString(resultAutoList.getAutoSummariesList().get(i).getAutoID()));
					map.put("terminal", resultAutoList.getAutoSummariesList().get(i).getTerminalPID());
					map.put("sim", resultAutoList.getAutoSummariesList().get(i).getSimCode());
					map.put("property", resultAutoList.getAutoSummariesList().get(i).getProtocolName());
					lstAuto.add(map);
				}
				fillNextAdapter();
				processDia.cancel();
			}

			@Override
			protected void onExceptionHttpRequest(BJEAMonitorAppException e) throws BJEAMonitorAppException {
				// On failure the dialog is closed, a network-check toast is shown and the activity
				// finishes, discarding pages already loaded.
				processDia.cancel();
                Toast.makeText(getContext(),"请检查网络连接是否正常！", 
						Toast.LENGTH_SHORT).show();
                finish();
			}
				
		};
		
		httpExecutor.sendRequestAutoSummaryLikeLicense("", new BJEAPageRequestArgument(nLastIndex,10,false), handlerAutoList);
		// The dialog is created just after sending the request, and both callbacks cancel this
		// field.
		processDia = new ProgressDialog(this);
		processDia.setTitle("读取车辆信息");
		processDia.setMessage("信息读取中...");
		processDia.setIndeterminate(true);
		processDia.setCancelable(false);
		processDia.show();
	}

	/**
	 * Loads the first page. A total of zero shows a "no matching vehicles" toast and finishes
	 * instead of filling the list.
	 */
	private void initAdapter() {
		BJEATemplateRequestBaseHandler<HttpAutoSummariesResult> handlerInit = new BJEATemplateRequestBaseHandler<HttpAutoSummariesResult>(getApplicationContext()){
			@Override
			protected void onPreRequest(AppHttpParams params) throws BJEAMonitorAppException {
			}

			@Override
			protected void onAfterRequest(HttpAutoSummariesResult resultAutoList)
					throws BJEAMonitorAppException {
				nTotalItemCount = resultAutoList.getTotalItemCount();
				if(nTotalItemCount>0){
					for(int i=0;i<resultAutoList.getAutoSummariesList().size();i++){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("license", resultAutoList.getAutoSummariesList().get(i).getAutoLicense());
						map.put("autoid", Long.toString(resultAutoList.getAutoSummariesList().get(i).getAutoID()));
						map.put("terminal", resultAutoList.getAutoSummariesList().get(i).getTerminalPID());
						map.put("sim", resultAutoList.getAutoSummariesList().get(i).getSimCode());
						map.put("property", resultAutoList.getAutoSummariesList().get(i).getProtocolName());
						lstAuto.add(map);
					}
					fillAdapter();
		        }
		        else{
		        	Toast.makeText(getContext(),"没有任何匹配车辆！", 
							Toast.LENGTH_SHORT).show();
		        	finish();
		        }
				processDia.cancel();
			}

			@Override
			protected void onExceptionHttpRequest(BJEAMonitorAppException e)
					throws BJEAMonitorAppException {
				processDia.cancel();
				Toast.makeText(getContext(),"请检查网络连接是否正常！", 
						Toast.LENGTH_SHORT).show();
				finish();
			}
			
		};
		
		// The first request asks for page 1 with the flag true, while loadMore passes false.
		httpExecutor.sendRequestAutoSummaryLikeLicense("", new BJEAPageRequestArgument(1,10,true), handlerInit);
		processDia = new ProgressDialog(this);
		processDia.setTitle("读取车辆信息");
		processDia.setMessage("信息读取中...");
		processDia.setIndeterminate(true);
		processDia.setCancelable(false);
		processDia.show();
	}

	private void fillAdapter() {
		SimpleAdapter adapter=new SimpleAdapter(AutoListActivity.this,lstAuto, R.layout.list_item,
			 new String[]{"license","autoid","terminal","sim","property"}, 
			 new int[]{R.id.ItemLicense,R.id.ItemAutoId,R.id.ItemTerminal,R.id.ItemSIM,R.id.ItemProperty});
		setListAdapter(adapter);
		// For example, with a total of 25 and 10 rows loaded, nLastIndex becomes 10 / 10 + 1 = 2.
		// With a total of 8 and 8 rows loaded, the footer is hidden.
		if(nTotalItemCount>lstAuto.size()){
			nLastIndex = (lstAuto.size() / 10) + 1;	
		}
		else{
			loadMoreView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds the adapter, scrolls to the new page and restores the footer text.
	 */
	private void fillNextAdapter() {
		SimpleAdapter adapter=new SimpleAdapter(AutoListActivity.this,lstAuto, R.layout.list_item,
			 new String[]{"license","autoid","terminal","sim","property"}, 
			 new int[]{R.id.ItemLicense,R.id.ItemAutoId,R.id.ItemTerminal,R.id.ItemSIM,R.id.ItemProperty});
		setListAdapter(adapter);
		// Uses the page index just loaded, before it is advanced below: with nLastIndex 2 this
		// selects position 10.
		listView.setSelection((nLastIndex - 1) * 10); //设置显示位置为下一页的第一条数据
		// With a total of 25 and 20 rows, nLastIndex becomes 3. Once all 25 rows are loaded, the
		// footer is hidden and its text is left unchanged.
		if(nTotalItemCount>lstAuto.size()){
			nLastIndex = (lstAuto.size() / 10) + 1;
			loadMoreButton.setText("load more");
		}
		else{
			loadMoreView.setVisibility(View.GONE);
		}
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes lstAuto directly, since the footer comes after every row.
			nPosition = position;
			changeMonitorAuto();
		}
	};
	
	private void changeMonitorAuto() {
		// autoid came from a long, but Integer.parseInt requires it to fit in int range or it
		// throws NumberFormatException.
		Declare.getInstance().setnAutoId(Integer.parseInt(lstAuto.get(nPosition).get("autoid").toString()));
		Declare.getInstance().setStrLicense(lstAuto.get(nPosition).get("license").toString());
		Declare.getInstance().setStrSim(lstAuto.get(nPosition).get("sim").toString());
		Declare.getInstance().setStrDevicePID(lstAuto.get(nPosition).get("terminal").toString());
		// The caller gets RESULT_OK with an empty intent and reads the selected vehicle from
		// Declare.
		AutoListActivity.this.setResult(RESULT_OK, intent);
		finish();
	}
}
