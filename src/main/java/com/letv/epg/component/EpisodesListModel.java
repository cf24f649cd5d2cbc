/*
 * Wraps a list of episode items and exposes it through a plain getter and setter.
 */
package com.letv.epg.component;

import java.util.List;

public class EpisodesListModel  {

	private List<EpisodesListItemModel> episodesList;

	public List<EpisodesListItemModel> getEpisodesList() {
		return episodesList;
	}

	public void setEpisodesList(List<EpisodesListItemModel> episodesList) {
		this.episodesList = episodesList;
	}
	
	
}
