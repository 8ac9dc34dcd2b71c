/*
 * Hibernate entity with a generated id and a name, carrying a JPQL query that selects names
 * matching a parameter and a native query that lists all names in order.
 */
package qgg.hbbase.example;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQuery;

@Entity
@NamedQuery(name = "Item.byName", query = "select i.name as name from Item i where i.name = :name")
@NamedNativeQuery(name = "Item.all", query = "select name as \"name\" from Item order by name")
public class Item
{
	@Id
	@GeneratedValue
	public Long id;

	public String name;

	public Item()
	{
	}

	public Item(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		// Shows apple#null when no id was set, as with beans built from native rows holding only a
		// name.
		return name + "#" + id;
	}
}
