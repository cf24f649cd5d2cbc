/*
 * Parcelable holder for a recommendation result: a long result count and a list of RecommendRow.
 * writeToParcel writes the count and then the list, and CREATOR reads them back in that same
 * order, so the two must change together.
 */
package com.letv.epg.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecommendResponse implements Parcelable {
	private long results;
	List<RecommendRow> rows;

	public static final Parcelable.Creator<RecommendResponse> CREATOR = new Creator() {
		public RecommendResponse createFromParcel(Parcel source) {
			RecommendResponse rr = new RecommendResponse();
			rr.results = source.readLong();
			rr.rows = new ArrayList<RecommendRow>();
			// readList fills the new list, using the class loader of the creator object to rebuild
			// each row.
			source.readList(rr.rows, super.getClass().getClassLoader());

			return rr;
		}

		public RecommendResponse[] newArray(int size) {
			return new RecommendResponse[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public long getResults() {
		return this.results;
	}

	public List<RecommendRow> getRows() {
		return this.rows;
	}

	public void setResults(long results) {
		this.results = results;
	}

	public void setRows(List<RecommendRow> rows) {
		this.rows = rows;
	}

	public String toString() {
		return "RecommendResponse [results=" + this.results + ", rows=" + this.rows + "]";
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.results);
		dest.writeList(this.rows);
	}
}
