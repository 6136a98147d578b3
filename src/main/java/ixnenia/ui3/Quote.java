/*
 * Mutable quote for one asset. It holds a name, the last price and up/down flags that record the
 * direction of the latest price change, which the coloured table reads to choose a cell colour.
 */
package ixnenia.ui3;

/*
 * Cotação do ativo.
 */
public class Quote {

	private String name;
	private Double price;
	private boolean up;
	private boolean down;
	
	public Quote() {
	}
	
	public Quote(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isUp() {
		return up;
	}

	public void setUp(boolean up) {
		this.up = up;
	}

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	@Override
	public String toString() {
		return this.name;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
	
	public void update(String newName, Double newPrice) {
		boolean flag = WatchlistPanel.controlFlag;
		if (!flag) {
			// On the first update the price is null, so the flags are left as they were and only
			// the price is stored. For example, 10.0 followed by 12.5 sets up, and 12.5 followed
			// by 12.5 clears both flags. A null newPrice against a stored price throws
			// NullPointerException when it is unboxed.
			if (this.price != null) {
				if (this.price < newPrice) {
					this.up = true;
					this.down = false;
				} else if (this.price > newPrice) {
					this.down = true;
					this.up = false;
				} else {
					this.up = false;
					this.down = false;
				}
			}
			this.name = newName;
		}
		this.price = newPrice;
	}

}
