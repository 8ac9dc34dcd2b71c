/*
 * Implements BaseDao on top of Hibernate by handing each call to the current session obtained from
 * an injected SessionFactory. The entity class is read once, at construction, from the subclass's
 * generic argument and drives the get, load and criteria queries. Every operation therefore needs
 * a session bound to the current context.
 */
package qgg.hbbase.dao.imp;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;

import qgg.hbbase.dao.BaseDao;

@SuppressWarnings("unchecked")
public class BaseDaoImp<E> implements BaseDao<E>
{
	protected final Class<E> entityClass;

	/**
	 * Works only when the runtime class directly extends BaseDaoImp with a concrete class
	 * argument, as in UserDao extends BaseDaoImp<User>; a raw instance or a deeper subclass makes
	 * the cast to ParameterizedType fail.
	 */
	public BaseDaoImp()
	{
		// entity type comes from the subclass's generic argument
		Type sType = getClass().getGenericSuperclass();
		Type[] generics = ((ParameterizedType) sType).getActualTypeArguments();
		this.entityClass = (Class<E>) generics[0];
	}

	@Resource
	private SessionFactory sessionFactory;
	/**
	 * Named after the runtime subclass, not BaseDaoImp.
	 */
	protected final Logger logger = LogManager.getLogger(getClass().getCanonicalName());

	@Override
	public E findById(Serializable id)
	{
		return getCurrentSession().get(entityClass, id);
	}

	@Override
	public void persist(E vo)
	{
		getCurrentSession().persist(vo);
	}

	@Override
	public Serializable save(E vo)
	{
		// Returns the generated or assigned identifier, unlike persist.
		return getCurrentSession().save(vo);
	}

	@Override
	public E merge(E vo)
	{
		// Returns the managed copy; the argument itself stays detached, so callers keep working
		// with the returned instance.
		return (E) getCurrentSession().merge(vo);
	}

	@Override
	public void remove(E entity)
	{
		getCurrentSession().delete(entity);
	}

	@Override
	public List<E> queryAll()
	{
		return getCurrentSession().createCriteria(entityClass).list();
	}

	protected Session getCurrentSession()
	{
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void update(E entity)
	{
		getCurrentSession().update(entity);
	}

	protected Criteria getCriteria()
	{
		return getCurrentSession().createCriteria(entityClass);
	}

	@Override
	public void refresh(E entity)
	{
		getCurrentSession().refresh(entity);
	}

	@Override
	public void remove(Serializable id)
	{
		// Delete needs an instance; load throws EntityNotFoundException for an unknown id.
		this.remove(getCurrentSession().load(entityClass, id));
	}

	@Override
	public void flush()
	{
		getCurrentSession().flush();
	}

	@Override
	public void clear()
	{
		// Detaches every loaded entity and discards unflushed changes, so call flush first to keep
		// them.
		getCurrentSession().clear();
	}

	@Override
	public void saveOrUpdate(E entityOrVO)
	{
		getCurrentSession().saveOrUpdate(entityOrVO);
	}

	@Override
	public String getSqlByNamedQuery(String namedQuery)
	{
		// Returns the query text as declared, HQL or SQL, without running it.
		return getCurrentSession().getNamedQuery(namedQuery).getQueryString();
	}

	@Override
	public List<Map<String, Object>> queryBySql(String sql)
	{
		return getCurrentSession().createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
	}

	@Override
	public <V> List<V> queryBySql(String sql, Class<V> clz)
	{
		// aliasToBean sets bean properties named after the column aliases, so select id as id
		// fills property id; the class needs a no-argument constructor.
		return getCurrentSession().createSQLQuery(sql).setResultTransformer(Transformers.aliasToBean(clz)).list();
	}

	@Override
	public List<Map<String, Object>> queryByNamedSql(String namedQuery)
	{
		return getCurrentSession().getNamedQuery(namedQuery).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
	}

	@Override
	public <V> List<V> queryByNamedSql(String namedQuery, Class<V> clz)
	{
		return getCurrentSession().getNamedQuery(namedQuery).setResultTransformer(Transformers.aliasToBean(clz)).list();
	}

	@Override
	public Query getQueryByNamedSql(String namedQuery)
	{
		return getCurrentSession().getNamedQuery(namedQuery);
	}
}
