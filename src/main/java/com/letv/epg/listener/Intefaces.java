/*
 * Groups nested callback interfaces for passing command strings, loading JSON by grid name,
 * loading pages of data, moving between pages and updating views from loaded data; callers name
 * them as Intefaces.Name.
 */
package com.letv.epg.listener;

import android.view.View;
import android.widget.ImageView;

import com.letv.epg.component.PageDataLoader;
import com.letv.epg.pojo.Data;

import java.util.List;

public class Intefaces {
	public interface MsgProcessAble {

		public void process(String msg);

	}
	public interface DataLoaderThread<Bean> {
		/**
		 * Takes the listener for results of type Bean, plus the source name, page number and page
		 * size to load.
		 */
		public void execute(PageDataLoader.OnDataArrivedListener<Bean> listener, String dbName, int numberPage, int pageSize) ;
	}
	/**
	 * 加载数据
	 *
	 */
	public interface DataLoader {
		String getJsonFromWeb(String gridName) ;
	}
	/**
	 * 数据加载后,后续操作接口,用于需要根据数据更改界面的UI(界面与数据关系太紧密),
	 * 便于个性化定制
	 *
	 */
	public interface PageChangeUI {
		/**
		 * 最后一页
		 */
		void doLastPage();

		/**
		 * 第一页
		 */
		void doFirstPage();

		/**
		 * 不是第一页或最后一页的场景
		 */
		void doNoFirstLastPage();

		/**
		 * 真页面选择去影响另一个页面某个UI的状态或内容
		 * @param nowPage 现在第一页
		 * @param totalPage 一共多少页
		 * @param totalcount 一共多少条数据
		 * @param pageSize 一页多少条数据
		 */
		void onPageInfoArrived(int nowPage, int totalPage, int totalcount,int pageSize);
		void setSelection(int pos);

		/**
		 * 没有数据的场景
		 */
		void doNoData();
	}
	/**
	 * 用来翻页
	 *
	 */
	public interface Page {
		void nextPage(int page);
		void prePage(int i);
	}
	public interface PageAdapter {

		void setData(Data data);

	}
	/**
	 * 多重页面的容器
	 */
	public interface PageContainer {

		/**
		 * Returns the set of views for one index, each of which can be shown or hidden through
		 * setVisibility.
		 */
		ViewOnOffAble[] getView(int index);

	}
	/**
	 * 每页所要关闭或打开的方法
	 *
	 */
	public interface ViewOnOffAble {

		void setVisibility(int v);

	}

	// JSON数据加载器完成后,创建UI和设置UI数据
	/**
	 * 加载数据后,生成控件,和数据关系不好,所以返回数据时,以模板UI来设置数据
	 *
	 */
	public interface PageCreateUI {
		// 将此View加入到容器中
		public View getView();
		//设置数据
		public void setViewData(int position,View child,List<String> oneline);

	}
	/**
	 * 多个视图的监听
	 *
	 */
	public interface MultiViewClickListener {

		/**
		 * Reports a click with its command string and two boxed indexes.
		 */
		void onClickView(String cmd, Integer i, Integer j);
	}
	public interface OnImageUrlHaveListner {
		/**
		 * 图片地址来了,可以为imageview 加载图片
		 * @param i 图片位于第几个图片,下标从0开始
		 * @param img 图片地址
		 * @param imgv 现在ImageView
		 */
		void onImageUrlHave(int i, String img, ImageView imgv);
	}
	public interface OnReginArrivedListener {
		boolean isCheckRegin() ;

		boolean isHorizontal();

		boolean checkMovePreAndDo();

		 boolean checkMoveNextAndDo() ;
	}
}
