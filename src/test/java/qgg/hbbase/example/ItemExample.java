/*
 * Command-line demo that starts the ItemConfig context, runs each ItemDao operation inside one
 * programmatic transaction and prints every result. The given names are saved first, and args[0]
 * seeds the persisted and stored items and the name lookups, so with no arguments args[0] throws.
 * The context is closed once the transaction has finished.
 */
package qgg.hbbase.example;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class ItemExample
{
	public static void main(String[] args)
	{
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ItemConfig.class);
		ItemDao dao = context.getBean(ItemDao.class);
		new TransactionTemplate(context.getBean(PlatformTransactionManager.class)).executeWithoutResult(status ->
		{
			// Prints the values save returns for each argument, in argument order.
			print("save", Arrays.stream(args).map(name -> dao.save(new Item(name))).collect(Collectors.toList()));
			Item persisted = new Item(args[0] + "-persisted");
			dao.persist(persisted);
			print("persist", persisted);
			Item stored = new Item(args[0] + "-stored");
			dao.saveOrUpdate(stored);
			print("saveOrUpdate", stored);
			dao.flush();
			dao.clear();
			print("queryAll", dao.queryAll());
			print("findByName", dao.findByName(args[0]));
			Item item = dao.findById(stored.id);
			print("findById", item);
			// Clearing detaches item, so update has to reattach it before the flush writes the new
			// name.
			dao.clear();
			item.name += "-updated";
			dao.update(item);
			dao.flush();
			print("update", item);
			// After this clear, merge copies the detached state onto a managed instance and
			// returns it; the result replaces item so later calls act on the managed copy.
			dao.clear();
			item.name += "-merged";
			item = dao.merge(item);
			dao.flush();
			print("merge", item);
			item.name = "unsaved";
			// refresh reloads the stored name, undoing the unsaved rename.
			dao.refresh(item);
			print("refresh", item);
			dao.remove(item);
			// Removes the persisted item by id alone, without loading it here first.
			dao.remove(persisted.id);
			dao.flush();
			print("remove", dao.queryAll());
			print("queryBySql to maps", dao.queryBySql("select name as \"name\" from Item"));
			print("queryBySql to beans", dao.queryBySql("select name as \"name\" from Item", Item.class));
			print("queryByNamedSql to maps", dao.queryByNamedSql("Item.all"));
			print("queryByNamedSql to beans", dao.queryByNamedSql("Item.all", Item.class));
			print("getSqlByNamedQuery", dao.getSqlByNamedQuery("Item.byName"));
			print("getQueryByNamedSql", dao.getQueryByNamedSql("Item.byName").setParameter("name", args[0]).list());
		});
		context.close();
	}

	private static void print(String job, Object result)
	{
		System.out.println(job + ": " + result);
	}
}
