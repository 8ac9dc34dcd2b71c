/*
 * Item DAO that inherits the generic operations and adds an exact-match name lookup through a
 * Criteria restriction; list() returns a raw List, hence the suppressed warning.
 */
package qgg.hbbase.example;

import java.util.List;

import org.hibernate.criterion.Restrictions;

import qgg.hbbase.dao.imp.BaseDaoImp;

public class ItemDao extends BaseDaoImp<Item>
{
	@SuppressWarnings("unchecked")
	public List<Item> findByName(String name)
	{
		return getCriteria().add(Restrictions.eq("name", name)).list();
	}
}
