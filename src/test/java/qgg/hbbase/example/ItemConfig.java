/*
 * Spring configuration that builds a Hibernate session factory for Item over an in-memory H2
 * database, a transaction manager bound to that factory, and the ItemDao bean.
 */
package qgg.hbbase.example;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;

/**
 * The caller's wiring: Spring hands the SessionFactory to the DAO's @Resource field.
 */
@Configuration
public class ItemConfig
{
	@Bean
	public LocalSessionFactoryBean sessionFactory()
	{
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so rows survive between sessions.
		factory.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:items;DB_CLOSE_DELAY=-1"));
		factory.setAnnotatedClasses(Item.class);
		// With create, the schema is dropped and rebuilt from the annotated Item class each time
		// the factory starts.
		factory.getHibernateProperties().setProperty("hibernate.hbm2ddl.auto", "create");
		return factory;
	}

	@Bean
	public HibernateTransactionManager transactionManager(SessionFactory sessionFactory)
	{
		return new HibernateTransactionManager(sessionFactory);
	}

	@Bean
	public ItemDao itemDao()
	{
		return new ItemDao();
	}
}
