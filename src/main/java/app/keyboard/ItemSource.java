/*
 * Supplies the cards and the title for a given item id.
 */
package app.keyboard;

import app.model.Card;

import java.util.List;

public interface ItemSource {

	public List<Card> getItems(int itemId);
	public String getTitle(int itemId);

}
