/*
 * Lists upcoming plans in an expandable list. Group 0 is a fixed "日程表" header with no children,
 * followed by one group per calendar day holding that day's plans from the next 30 days. loadPlans
 * builds the day groups only when unlocked, and records where each day starts in the flat planIds
 * vector. onChildClick uses those offsets to turn a group and child position back into a plan id
 * and opens NewPlanActivity in edit mode. The list is rebuilt on every onResume. Collapsing or
 * expanding the header applies to all day groups.
 */
package selnotia.basic;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import selnotia.db.PlanDb;
import selnotia.huashuo.R;
import selnotia.util.DateUtil;
import selnotia.util.ObjectStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;

public class PlanActivity extends ExpandableListActivity {
	
	protected	String	logTag = "PlanActivity-TAG";
	
	protected	boolean	unlocked = false;	
	
	protected	PlanDb		planDb = null;	
	protected	Activity	activity = null;	

	protected	ArrayAdapter	adapter = null;
	
	protected	Intent			intent = null;
	
	/**
	 * At most dayRange day groups are built, so groupOffsets has room for all of them plus one.
	 */
	int	dayRange = 30;	
	int itemCount = 0;	
	int[]		groupOffsets = new int[dayRange+1];
	
	/**
	 * Plan ids in the same order as the shown children, grouped day by day.
	 */
	Vector<Integer>	planIds= new Vector<Integer>();
	
	/**
	 * Includes the header group, so it is one more than the number of day groups.
	 */
	protected	int				groupCount = 0;
	
	private void loadPlans() {
								
		List<Map<String,String>>				groupData = new ArrayList<Map<String,String>>();
		List<List<Map<String,String>>>		childData = new ArrayList<List<Map<String,String>>>();
		
		planIds.clear();
		
		Map<String,String>	group = new HashMap<String,String>();				
		
		List<Map<String,String>>	children = new ArrayList<Map<String,String>>();
		
		group.put( "group", "日程表" );
		groupData.add(group);		
		
		childData.add(children);
		
		Date	now = DateUtil.parseDateTime( DateUtil.getCurrentDateTime() );
		
		String[]	astrWeekDate = this.getResources().getStringArray( R.array.week_date_arr );
		
		itemCount = 0;
		
		Date	dateTo 	= DateUtil.addDays( Calendar.getInstance().getTime(), dayRange );
		
		// The grouping below expects plans from the same day to be consecutive in this result,
		// since a day's scan stops at the first plan from another day.
		Vector<ObjectStore>	resultList = planDb.getPlansBetween( 
		
			DateUtil.getCurrentDateTime(),
			DateUtil.formatDateTime(dateTo) );
		
		Log.d( logTag, "resultList-size:"+(resultList != null ? resultList.size() : 0) );
		
		int	groupCnt = 0;
				
		if( null != resultList && resultList.size() > 0 ){	
			
			int	idx = 0;
			
			// When locked, only the header is shown and planIds stays empty.
			if( unlocked ){
				
				// Each pass takes the next unused plan's day and consumes every following plan on
				// that day. The loop stops when all plans are used or after 30 days.
				for( int i=0;i<dayRange;i++ ){
										
					if( idx >= resultList.size() ){
						
						break;
					}				
					
					Date		itr_date = DateUtil.parseDateTime( resultList.get(idx).getString("next_time") );					
					// Date.getDay returns 0 for Sunday through 6 for Saturday, indexing
					// week_date_arr.
					String		week_date = astrWeekDate[ itr_date.getDay() ];
					String		group_str = DateUtil.formatDate( itr_date ) + "[" + week_date + "]";
					
					group = new HashMap<String,String>();
					group.put("group", group_str);
					
					children = new ArrayList<Map<String,String>>();
					
					String		date_prefix = DateUtil.formatDate( itr_date );				
					
					//	同一天的最后一条日程之后的位置
					int			insertPos = idx;
					
					// Example: if the first three plans share a day, the scan starts with idx 0,
					// matches k=0..2 and stops at k=3. insertPos becomes 3, the day's offset is 0
					// and itemCount becomes 3.
					for( int k=idx;k<resultList.size();k++ ){
						
						ObjectStore		obj = resultList.get(k);
						
						if( 0 == obj.getString("next_time").indexOf( date_prefix ) ){
							
							planIds.add( (Integer)obj.get("id") );
							
							Map<String,String>	map = new HashMap<String,String>();
							
							Date				date = DateUtil.parseDateTime( obj.getString("next_time") );							
							// The child label looks like "[08:05] " followed by the content.
							String				contentStr = "["+DateUtil.padTwoDigits(date.getHours())+":"+DateUtil.padTwoDigits(date.getMinutes())+"] " + obj.getString("content");							
							
							map.put("content", contentStr);
														
							children.add( map );
							
							insertPos = k+1;
						}
						else{
							
							break;
						}
					}
					
					// Offsets are indexed by day-group number starting at 0, while that group sits
					// at list position groupCnt+1 because of the header.
					groupOffsets[ groupCnt ] = itemCount;
					itemCount += (insertPos-idx);
					
					groupData.add(group);
					childData.add(children);
					
					idx = insertPos;					
					groupCnt ++;														
				}
			}				
		}
		
		SimpleExpandableListAdapter		adapter	=
			  new SimpleExpandableListAdapter(
				this,
				groupData,
				R.layout.plan_date,
				new String[] { "group" },
				new int[] { R.id.plan_date },
				childData,
				R.layout.plan_item,
				new String[] { "content" },
				new int[] { R.id.plan_info }
				);
			  
		  setListAdapter( adapter );
			  
		  ExpandableListView listView = getExpandableListView();	
		  
		  // Adds 1 for the header group.
		  groupCount = groupCnt+1;
		  
		  Log.d( logTag, "listView-group-cnt:"+groupCount );
		  
		  for( int i=0;i<groupCount;i++ ){
			  
			  listView.expandGroup(i);
		  }
	}	
	
	protected Handler		handler = new PlanHandler(this);
	
	private	Timer		timer = null;
	
	protected	final	void		refreshNowTime(){
		//
		//	刷新时间文字的函数
		//
		
		TextView	tv = (TextView)findViewById(R.id.textNowTime);
		
		String	str = this.getResources().getString( R.string.nowtime_label );
		tv.setText( str + DateUtil.getCurrentDateTime() );
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
		
		// Subtracting 1 skips the header. Example: group 2, child 1, with groupOffsets[1] = 3,
		// reads planIds[4].
		int		planId = (Integer)planIds.get( groupOffsets[groupPosition-1] + childPosition );
		
		Intent			intent = new Intent( this, NewPlanActivity.class );
		
		intent.putExtra("unlock", unlocked);
		intent.putExtra( "id", planId );
		intent.putExtra("edit", true );
		
		this.startActivity( intent );		
		
		return	false;
	}
	
	@Override
	public	void	onCreate(Bundle savedInstanceState) {		
	
		super.onCreate(savedInstanceState);		
		
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );		
		
		setContentView(R.layout.plan_list);
		
		planDb = new PlanDb( this );
		
		Intent 		getintent = getIntent();
		
		unlocked = getintent.getBooleanExtra("unlock", false);
		
		String				nowDate = DateUtil.getCurrentDate();
		
		// Computes this week's Monday and Wednesday, with weeks starting on Monday, only for the
		// debug log below.
		Calendar	cal = Calendar.getInstance();		
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set( Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		
		Date	    d = cal.getTime();
		String  dateYMD = ""+(d.getYear()+1900)+"-"+DateUtil.padTwoDigits(d.getMonth()+1)+"-"+DateUtil.padTwoDigits(d.getDate());
		
		cal = Calendar.getInstance();		
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set( Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
		
		d = cal.getTime();
		String  wednesdayYMD = ""+(d.getYear()+1900)+"-"+DateUtil.padTwoDigits(d.getMonth()+1)+"-"+DateUtil.padTwoDigits(d.getDate());
		
		Log.d("dbg", "now-date:"+nowDate+" monday:"+dateYMD+" 星期三:"+wednesdayYMD);
		
		// Keeps a copy of the launching intent in the field.
		intent = new Intent( getIntent() );
		
		this.refreshNowTime();
		
		//	定时刷新当前时间
		timer = new Timer();
		// The clock is refreshed right away above, and the task also fires immediately, then every
		// 10 seconds.
		timer.schedule( new PlanRefreshTask(this), 0, 10*1000 );
		
		this.loadPlans();
		
		Button	plan_btn = (Button)findViewById(R.id.new_plan );
		
		plan_btn.setOnClickListener(new PlanToNewPlanClickListener(this));	
	}	
	
	@Override
	public void onGroupCollapse(int groupPosition) {
	
		ExpandableListView listView = getExpandableListView();
		
		// i starts at 1 so the header itself is not touched again inside its own callback.
		if( 0 == groupPosition ){		
		
			//	收起日程表，则收起底下所有日程
			
			for( int i=1;i<groupCount;i++ ){
				
				  listView.collapseGroup(i);
			}			
		}		
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	
		ExpandableListView listView = getExpandableListView();
		
		if( 0 == groupPosition ){		
		
			//	展开日程表，则展开底下所有日程
			
			for( int i=1;i<groupCount;i++ ){
				
				  listView.expandGroup(i);
			}			
		}
	}
	
	@Override
	public void onStart(){
		
		super.onStart();		
	}	
	
	@Override
	public	void		onResume(){	
		
		super.onResume();
		
		// Also runs after onCreate on first launch, so the list is built twice at start-up. It
		// picks up changes made in NewPlanActivity when returning.
		this.loadPlans();	//	重新执行查询并加载结果。
	}
	
	@Override
	protected	void		onDestroy(){
		
		if( null != timer ){
			
			timer.cancel();
			timer = null;
		}
		
		super.onDestroy();
	}

}
