/*
 * Spring-run JUnit tests of ItemDao against the H2 context from ItemConfig, covering saving,
 * reattaching, refreshing, removing, flush and clear, and native and named queries. Tests marked
 * transactional run in a test transaction that Spring rolls back, so each sees only the rows it
 * stores. The stored() helper writes an item and detaches it, so later reads come from the
 * database.
 */
package qgg.hbbase.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.Serializable;
import java.util.stream.Collectors;

import javax.persistence.EntityNotFoundException;

import org.hibernate.HibernateException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

import qgg.hbbase.dao.imp.BaseDaoImp;

@RunWith(SpringRunner.class)
@ContextConfiguration(classes = ItemConfig.class)
public class ItemDaoTest
{
	@Autowired
	private ItemDao dao;

	private Item stored(String name)
	{
		Item item = new Item(name);
		dao.save(item);
		// Flush sends the insert, and clear detaches the item so lookups load fresh copies instead
		// of returning this instance.
		dao.flush();
		dao.clear();
		return item;
	}

	/**
	 * The test expects building the base class directly, with no subclass fixing its type
	 * argument, to throw ClassCastException.
	 */
	@Test(expected = ClassCastException.class)
	public void rawInstanceCannotBind()
	{
		new BaseDaoImp<Item>();
	}

	@Test(expected = HibernateException.class)
	public void callWithoutTransactionThrows()
	{
		dao.queryAll();
	}

	@Test
	@Transactional
	public void storesAndReads()
	{
		Serializable id = dao.save(new Item("apple"));
		dao.persist(new Item("pear"));
		dao.saveOrUpdate(new Item("plum"));
		dao.flush();
		dao.clear();
		// names() sorts, so the check holds whatever order the rows come back in.
		assertEquals("apple pear plum", names());
		assertEquals("apple", dao.findById(id).name);
		// An unknown id is expected to give null rather than throw.
		assertNull(dao.findById(-1L));
		assertEquals(id, dao.findByName("apple").get(0).id);
	}

	@Test
	@Transactional
	public void changesStoredEntities()
	{
		Item apple = stored("apple");
		Item pear = stored("pear");
		Item plum = stored("plum");
		// All three items are detached here; each rename is reattached by a different method.
		apple.name = "updated";
		dao.update(apple);
		pear.name = "merged";
		dao.merge(pear);
		plum.name = "saved";
		dao.saveOrUpdate(plum);
		dao.flush();
		dao.clear();
		apple = dao.findById(apple.id);
		// refresh reloads the row, discarding this in-memory rename.
		apple.name = "dropped";
		dao.refresh(apple);
		assertEquals("updated", apple.name);
		assertEquals("merged saved updated", names());
	}

	@Test
	@Transactional
	public void removesByEntityAndById()
	{
		Item apple = stored("apple");
		stored("pear");
		Item plum = stored("plum");
		dao.remove(dao.findById(apple.id));
		dao.remove(plum.id);
		dao.flush();
		dao.clear();
		assertEquals("pear", names());
		// Removing by an id with no row is expected to throw EntityNotFoundException.
		assertThrows(EntityNotFoundException.class, () -> dao.remove(-1L));
	}

	@Test
	@Transactional
	public void flushWritesAndClearDropsChanges()
	{
		Item apple = new Item("apple");
		dao.save(apple);
		dao.flush();
		// The rename comes after the flush and is lost when clear detaches the instance, so the
		// row still reads apple.
		apple.name = "dropped";
		dao.clear();
		assertEquals("apple", dao.findById(apple.id).name);
	}

	@Test
	@Transactional
	public void runsNativeSql()
	{
		stored("apple");
		// Without a target class rows come back as maps keyed by the quoted alias; with Item.class
		// they fill beans whose id stays null because only name is selected.
		assertEquals("[{name=apple}]", dao.queryBySql("select name as \"name\" from Item").toString());
		assertEquals("[apple#null]", dao.queryBySql("select name as \"name\" from Item", Item.class).toString());
	}

	@Test
	@Transactional
	public void runsNamedQueries()
	{
		stored("apple");
		stored("pear");
		assertEquals("[{name=apple}, {name=pear}]", dao.queryByNamedSql("Item.all").toString());
		assertEquals("[apple#null, pear#null]", dao.queryByNamedSql("Item.all", Item.class).toString());
		// Returns the query string of the named JPQL query as declared on Item.
		assertEquals("select i.name as name from Item i where i.name = :name", dao.getSqlByNamedQuery("Item.byName"));
		assertEquals("[pear]", dao.getQueryByNamedSql("Item.byName").setParameter("name", "pear").list().toString());
	}

	private String names()
	{
		// Joins all stored names alphabetically with single spaces, e.g. apple pear plum.
		return dao.queryAll().stream().map(item -> item.name).sorted().collect(Collectors.joining(" "));
	}
}
